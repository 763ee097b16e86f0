package tw.com.elbetro.iStarSDK;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * 向儲值站查詢 (key=查詢項目), 回傳其內容; 連線在背景執行緒進行, 呼叫者等待結果。
 */
public class SendPost {

	public static String parameters(final String url, final String key) {
		final String[] result = { "" };
		Thread thread = new Thread(new Runnable() {
			public void run() {
				HttpPost httppost = new HttpPost(url);
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("key", key));
				try {
					httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
					HttpResponse mHttpResponse = new DefaultHttpClient().execute(httppost);
					if (mHttpResponse.getStatusLine().getStatusCode() == 200) {
						result[0] = EntityUtils.toString(mHttpResponse.getEntity());
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
		thread.start();
		try {
			thread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return result[0];
	}
}
