/*
 * Shows a full-screen in-app browser on the payment page for the current purchase. onCreate reads
 * order details from the launching Intent, URL-encodes them, builds a query chosen by
 * Storage.channel and loads it into the WebView. Amounts, currency and payment type come from
 * Storage, which must be filled before launch, and Close just finishes the activity.
 */
package tw.com.elbetro.iStarSDK;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class OnlinePage extends Activity {
	/**
	 * Static, so it outlives the activity. When Storage.channel matches none of the four branches,
	 * the previous launch's address (or "" on the first launch) is loaded.
	 */
	private static String Url = "";
	private ProgressBar mBar = null;
	private WebView OlawebView = null;
	private Button close = null;
	private static TextView online_header = null;

	private static String TAG = "MainActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题行.
		setContentView(DataStorage.getResourceId("layout", "online_page"));

		Log.v(TAG, "MONEY:" + Storage.money);
		Log.v(TAG, "TYPE:" + Storage.type);
		Log.v(TAG, "NAME:" + Storage.ServiceId);

		/* 获取支付信息 */
		Intent intent_user = getIntent();

		String user_name = intent_user.getStringExtra("user_name");
		String server_id = intent_user.getStringExtra("server");
		String role_id = intent_user.getStringExtra("roleId");
		String role_name = intent_user.getStringExtra("roleName");
		String Orderid4399 = intent_user.getStringExtra("orderId4399");
		String ext_data = intent_user.getStringExtra("callBackInfo");

		// Encoding keeps values containing &, = or spaces from breaking the query, e.g. "a b&c"
		// becomes "a+b%26c". A missing extra stays null and is appended as the text "null". Values
		// read from Storage are appended unencoded.
		user_name = encodeParam(user_name);
		server_id = encodeParam(server_id);
		role_id = encodeParam(role_id);
		role_name = encodeParam(role_name);
		Orderid4399 = encodeParam(Orderid4399);
		ext_data = encodeParam(ext_data);

		String game_id = DataCached.GAME;
		String paySite = DataCached.PAY_SITE;
		close = (Button) findViewById(DataStorage.getResourceId("id", "close"));
		online_header = (TextView) findViewById(DataStorage.getResourceId(
				"id", "online_header"));// 标题
		// Only the "en" setting replaces the labels. Any other language keeps the text defined in
		// the layout.
		if (DataStorage.languagecontry.equals("en")) {
			// 关闭键
			close.setText("Close");
			// 标题
			online_header.setText("Online Payment Service");
		}

		/* 地址选择 */
		if (Storage.channel == "4") {
			Url = "http://"
					+ paySite
					+ "/mapi/mycard/goto_online.php?money="
					+ Storage.money
					+ "&role_name="
					+ role_name
					+ "&role_id="
					+ role_id
					+ "&user_name="
					+ user_name
					+ "&game_id="
					+ game_id
					+ "&server_id="
					+ server_id
					+ "&Orderid4399="
					+ Orderid4399
					+ "&ext_data="
					+ ext_data
					+ "&ServiceId="
					+ Storage.ServiceId;
			System.out.println("t:" + Url);
		} else if (Storage.channel == "2") {
			System.out.println("i am say:" + Storage.onlineMoney);
			System.out.println("i am say2:" + Storage.idtype);
			// Channel 2 fixes area to TWD and takes paid and amount from Storage.idtype and
			// Storage.onlineMoney. The query begins "?&", so its first parameter is empty.
			Url = "http://" + paySite + "/mapi/gash/Transaction.php?" + "&role_name="
					+ role_name + "&role_id=" + role_id + "&user_name="
					+ user_name + "&game_id=" + game_id + "&server_id="
					+ server_id + "&area=TWD&paid=" + Storage.idtype
					+ "&amount=" + Storage.onlineMoney + "&Orderid4399="
					+ Orderid4399 + "&ext_data=" + ext_data;
		} else if (Storage.channel == "8") {
			// Channel 8 uses channel 2's path but takes area and amount from Storage.Currency and
			// Storage.Amount, with paid fixed to COPPAL02.
			Url = "http://" + paySite + "/mapi/gash/Transaction.php?" + "&role_name="
					+ role_name + "&role_id=" + role_id + "&user_name="
					+ user_name + "&game_id=" + game_id + "&server_id="
					+ server_id + "&area=" + Storage.Currency
					+ "&paid=COPPAL02" + "&amount=" + Storage.Amount
					+ "&Orderid4399=" + Orderid4399 + "&ext_data=" + ext_data;
		} else if (Storage.channel == "9") {
			System.out.println("001:"+Storage.Currency);
			System.out.println("002:"+Storage.idtype);
			System.out.println("003:"+Storage.Amount);
			// Channel 9 sends no Orderid4399 or ext_data.
			Url = "http://" + paySite + "/mapi/payssion/Transaction.php?" + "&role_name="
					+ role_name + "&role_id=" + role_id + "&user_name="
					+ user_name + "&game_id=" + game_id + "&server_id="
					+ server_id + "&pay_area=" + Storage.Currency + "&paid="
					+ Storage.idtype + "&amount=" + Storage.Amount;
		}

		Log.v("url", "" + Url);

		mBar = (ProgressBar) findViewById(DataStorage.getResourceId("id",
				"webview_loadbar"));// 在线支付进度条
		/* 关闭按钮处理加载按钮的实现 */
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		OlawebView = (WebView) findViewById(DataStorage.getResourceId("id",
				"mybrowser"));
		OlawebView.getSettings().setJavaScriptEnabled(true);
		// Loading every navigation back into the same WebView keeps redirects in the payment flow
		// inside the app.
		OlawebView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				mBar.setVisibility(View.GONE);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				mBar.setVisibility(View.VISIBLE);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		OlawebView.loadUrl(Url);

		OlawebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// newProgress runs from 0 to 100.
				mBar.setIndeterminate(false);
				mBar.setProgress(newProgress);
			}
		});
	}

	/**
	 * Returns null for null input. The catch returns the raw value, although UTF-8 is always
	 * supported on the platform.
	 */
	private static String encodeParam(String value) {
		if (value == null) {
			return null;
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

}
