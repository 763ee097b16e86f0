/*
 * Shows a prepaid-card payment web page inside the activity. onCreate builds a query from intent
 * extras (role, user, server, order), the game id from DataCached and card data from Storage. It
 * picks the endpoint by Storage.channel and loads it in a WebView, with a progress bar and a close
 * button that finishes the activity. Views are found by name through DataStorage.getResourceId, so
 * DataStorage.setcontext must have run first.
 */
package tw.com.elbetro.iStarSDK;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;


/**
 * 儲值卡付款頁: MyCard (4)、Gash (2)、MOL (6) 與 iStar (7) 的點數卡。
 */
public class CardPage extends Activity {
	/**
	 * Static, so the value outlives the activity; when Storage.channel matches no branch below,
	 * the URL built by an earlier page is loaded.
	 */
	private static String Url = "";
	private ProgressBar mBar = null;
	private WebView OlawebView = null;
	private Button close = null;
	private static TextView card_header = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(DataStorage.getResourceId("layout", "card_page"));

		Intent intent_user = getIntent();
		// Every value passes through TransferPage.encode before joining. Each fragment starts with
		// '&', so the query begins "?&".
		String player = "&role_name=" + TransferPage.encode(intent_user.getStringExtra("roleName"))
				+ "&role_id=" + TransferPage.encode(intent_user.getStringExtra("roleId"))
				+ "&user_name=" + TransferPage.encode(intent_user.getStringExtra("user_name"))
				+ "&game_id=" + TransferPage.encode(DataCached.GAME)
				+ "&server_id=" + TransferPage.encode(intent_user.getStringExtra("server"));
		String order = "&Orderid4399=" + TransferPage.encode(intent_user.getStringExtra("orderId4399"))
				+ "&ext_data=" + TransferPage.encode(intent_user.getStringExtra("callBackInfo"));
		// Card number and password from Storage are appended only for channels 4 and 7.
		String card = "&card_id=" + TransferPage.encode(Storage.CardNumber) + "&card_pwd=" + TransferPage.encode(Storage.CardPwd);
		String paySite = DataCached.PAY_SITE;

		close = (Button) findViewById(DataStorage.getResourceId("id", "close_card"));
		card_header = (TextView) findViewById(DataStorage.getResourceId("id", "card_header"));
		// Only "en" replaces these labels; any other language keeps the layout's text.
		if (DataStorage.languagecontry.equals("en")) {
			close.setText("Close");
			card_header.setText("Prepaid Card");
		}

		/* 地址選擇 */
		if (Storage.channel.equals("4")) {
			Url = "http://" + paySite + "/mapi/mycard/goto_ingame.php?" + player + card + order;
		} else if (Storage.channel.equals("2")) {
			Url = "http://" + paySite + "/mapi/gash/Transaction.php?" + player + "&area=" + TransferPage.encode(Storage.area)
					+ "&paid=COPGAM02" + order;
		} else if (Storage.channel.equals("6")) {
			Url = "http://" + paySite + "/mapi/mol/Transaction.php?" + player + "&paid=card" + order;
		} else if (Storage.channel.equals("7")) {
			Url = "http://" + paySite + "/mapi/istar/card.php?" + player + card + order;
		}

		mBar = (ProgressBar) findViewById(DataStorage.getResourceId("id", "webview_loadbar_card"));
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		OlawebView = (WebView) findViewById(DataStorage.getResourceId("id", "mybrowser_card"));
		OlawebView.getSettings().setJavaScriptEnabled(true);
		// onPageStarted shows the bar and onPageFinished hides it, for every page, including links
		// followed inside the view.
		OlawebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				mBar.setVisibility(View.GONE);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				mBar.setVisibility(View.VISIBLE);
			}

			// Every link loads in this same WebView instead of an outside browser, so the payment
			// flow stays on this screen.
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
				// The first progress event switches the bar from indeterminate to the 0..100 value
				// the WebView reports.
				mBar.setIndeterminate(false);
				mBar.setProgress(newProgress);
			}
		});
	}
}
