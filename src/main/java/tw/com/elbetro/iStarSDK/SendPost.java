/*
 * Posts a single form field, key, to the given URL and returns the response body as a string,
 * blocking until the server answers.
 */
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
 * 向儲值站查詢 (key=查詢項目), 回傳其內容; 會等待連線, 須在背景執行緒呼叫。
 */
public class SendPost {

	public static String parameters(String url, String key) {
		String result = "";
		HttpPost httppost = new HttpPost(url);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("key", key));
		try {
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			HttpResponse mHttpResponse = new DefaultHttpClient().execute(httppost);
			// Any status other than 200, and any IOException, yield "". Callers such as Spineer
			// then fail to parse that as JSON.
			if (mHttpResponse.getStatusLine().getStatusCode() == 200) {
				result = EntityUtils.toString(mHttpResponse.getEntity());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
}
