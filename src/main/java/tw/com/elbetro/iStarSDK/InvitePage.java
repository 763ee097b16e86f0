/*
 * A full-screen, untitled activity that shows a Facebook app-request dialog in a WebView. It reads
 * the user, server, app and game values from the launching intent and builds the request URL with
 * a game-specific redirect page. The page loads with JavaScript on, every link stays inside the
 * WebView, a progress bar follows the load, and the close button finishes the activity.
 */
package tw.com.elbetro.iStarSDK;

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

public class InvitePage extends Activity { 
    private Button close;
    /**
     * The URL is static but rebuilt in every onCreate from the current intent.
     */
    private static String Url = "";
    private WebView OlawebView;
    private ProgressBar mBar = null;
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
    	// The window feature must be requested before setContentView.
    	this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(DataStorage.getResourceId("layout", "invite"));
        
        Intent intent_user = getIntent();

        // A missing extra comes back as null and is concatenated as the text "null". Example: uid
        // "7", serverid "2", username "u1" gives "7-2-u1-android" before encoding.
        String uid = intent_user.getStringExtra("uid");
        String serverid = intent_user.getStringExtra("serverid");
        String appId = intent_user.getStringExtra("appId");
        String caption = intent_user.getStringExtra("caption");
        String game =  intent_user.getStringExtra("game");
        String username = intent_user.getStringExtra("username");

        System.out.println(username);

        // data is a value in redirect_uri's query, itself a value here, so it is encoded twice
        Url = "https://www.facebook.com/dialog/apprequests?app_id="+appId+"&display=popup&message=12313&filters=['app_non_users']&redirect_uri=http://web.sdk-vendor.example/phone/game_invite/"+game+".php?data="+TransferPage.encode(TransferPage.encode(uid+"-"+serverid+"-"+username+"-android"));
        System.out.println(Url);

        mBar = (ProgressBar)findViewById(DataStorage.getResourceId("id", "webview_loadbar_invite"));
        
		close = (Button) findViewById(DataStorage.getResourceId("id", "close"));
		close.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					InvitePage.this.finish();
				}
			});

        OlawebView=(WebView) findViewById(DataStorage.getResourceId("id", "mybrowser_invite"));
		OlawebView.getSettings().setJavaScriptEnabled(true);
		OlawebView.setWebViewClient(new WebViewClient(){
                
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
                		// The URL is loaded in this same view and true is returned, so redirects,
                		// including redirect_uri, never open an external browser.
                		view.loadUrl(url);
                        return true;
                    }
                });

        
             OlawebView.loadUrl(Url);
             // Progress from 0 to 100 moves the bar out of indeterminate mode. The page start and
             // finish callbacks show and hide it.
             OlawebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {  
                mBar.setIndeterminate(false);  
                mBar.setProgress(newProgress);  
            }   

             });

    }
 
}
