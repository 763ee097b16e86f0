/*
 * Opens a Facebook feed dialog for a game share inside a full-screen WebView. onCreate reads the
 * share fields from the launching Intent, builds the dialog URL with TransferPage.encode, looks up
 * the layout and views by name through DataStorage.getResourceId, and loads the URL. A
 * WebViewClient keeps every navigation inside the view and shows or hides the progress bar around
 * each page. A WebChromeClient feeds the load percentage into that bar, and the Close button
 * finishes the activity.
 */
package tw.com.elbetro.iStarSDK;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * FB分享頁面，以WebView開啟Facebook分享對話框。
 *
 */
@SuppressLint("SetJavaScriptEnabled")
public class SharePage extends Activity{

	private WebView OlawebView;
	/**
	 * Static, so it is shared by every instance of this activity and overwritten by each onCreate.
	 */
	private static String Url = "";
	private Button close = null;
	private TextView share_header;
		private ProgressBar mBar = null;
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			
	        // Window features must be requested before setContentView adds the content view,
	        // otherwise Android throws. The full-screen flag also hides the status bar.
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);	

			setContentView(DataStorage.getResourceId("layout","share"));
			
			//取得使用者帳號
		    Intent intent_user = getIntent();
		    // Extras are read under these exact key names, so the caller must put them under the
		    // same keys; any extra left out comes back as null.
		    String uid = intent_user.getStringExtra("uid");
			String serverid = intent_user.getStringExtra("serverid");
			String roleid = intent_user.getStringExtra("roleid");
			String appId = intent_user.getStringExtra("appId");
			String caption = intent_user.getStringExtra("caption");
			String name = intent_user.getStringExtra("name");
			String description = intent_user.getStringExtra("description");
			String picture = intent_user.getStringExtra("picture");
			String link = intent_user.getStringExtra("link");
			String game = intent_user.getStringExtra("game");
			String username = intent_user.getStringExtra("username");
			
			System.out.println(username);
			// Values are URL-encoded, and a missing extra shows as "null". The data value joins
			// four of them with "-" and ends in "-android", e.g. uid 123, server 1, role 9, user bob
			// gives "123-1-9-bob-android"; it is a value in redirect_uri's query, itself a value
			// here, so it is encoded twice.
			Url = "https://www.facebook.com/dialog/feed?app_id=" + appId + 
					"&display=popup&caption=" + TransferPage.encode(caption) + "&name=" + TransferPage.encode(name) + "&description="+ TransferPage.encode(description) +
					"&picture=" + TransferPage.encode(picture) + "&link=" + TransferPage.encode(link) + "&redirect_uri=http://web.game-vendor.example/phone/game_share/" +
					game+".php?data="+TransferPage.encode(TransferPage.encode(uid+"-"+serverid+"-"+roleid+"-"+username+"-android"));
			System.out.println(Url);

			mBar = (ProgressBar) findViewById(DataStorage.getResourceId("id","webview_loadbar_invite"));
			close = (Button) findViewById(DataStorage.getResourceId("id","close"));
			share_header = (TextView) findViewById(DataStorage.getResourceId("id","share_header"));
			
			// Only "en" changes these texts; for any other language the button and header keep
			// whatever text the layout sets.
			if(DataStorage.languagecontry.equals("en"))
			{
				close.setText("Close");
				share_header.setText("iStar FB Share");
			}
			
			close.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					SharePage.this.finish();
				}
			});
			
			 OlawebView = (WebView) findViewById(DataStorage.getResourceId("id","mybrowser_share"));
		     OlawebView.getSettings().setJavaScriptEnabled(true);
		        
		    OlawebView.setWebViewClient(new WebViewClient() { 
		    	@Override
				  public void onPageFinished(WebView view, String url) {
				    mBar.setVisibility(View.GONE);
				  }
	    		 	@Override
	    		   public void onPageStarted(WebView view, String url, Bitmap favicon) 
	    		 	{
	    		    mBar.setVisibility(View.VISIBLE);
	    		   }
        	 
	    		 	@Override
	    		 	public boolean shouldOverrideUrlLoading(WebView view, String url) {
	    		   view.loadUrl(url);
	    		   // Open all links withing the WebView .
	    		   return true;
	    		  }
	    		 });
		    
		     OlawebView.loadUrl(Url);
		     
		     OlawebView.setWebChromeClient(new WebChromeClient() { 
		    	
		    	   @Override
		    	   public void onProgressChanged(WebView view, int newProgress) {
		    	    	// Switching the bar to determinate mode lets setProgress show the 0 to 100
		    	    	// value that the WebChromeClient reports.
		    	    	mBar.setIndeterminate(false); 
		    	    	mBar.setProgress(newProgress);
		    	    
		    	   }
		    	 
	    		 });

		}

}
