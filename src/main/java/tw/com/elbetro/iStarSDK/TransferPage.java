/*
 * Activity that shows a wallet transfer page in a WebView. It reads the user, server, role and
 * order extras from its intent and builds an HTTPS URL on DataCached.PAY_SITE. The path and amount
 * fields depend on Storage.channel. The page loads with JavaScript enabled, a progress bar tracks
 * loading, and the close button finishes the activity.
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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class TransferPage extends Activity {
	private static String TAG = "MainActivity";
	private WebView OlawebView;
	private ProgressBar mBar = null;
	private Button close;
	private static TextView transfer_header;
	/**
	 * Static, so a channel that matches no branch reloads the URL built by an earlier instance, or
	 * the empty string.
	 */
	private static String Url = "";
	
	/**
	 * Encodes any value as UTF-8 form text: a space becomes "+", and null becomes "null" through
	 * String.valueOf.
	 */
	static String encode(Object value) {
		String text = String.valueOf(value);
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return text;
		}
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		
		// Layouts and views are looked up by name through DataStorage rather than through R
		// constants.
		setContentView(DataStorage.getResourceId("layout", "transfer_page"));
		
		
		Intent intent_user = getIntent();
		
		String user_name = intent_user.getStringExtra("user_name");
		String server_id = intent_user.getStringExtra("server");
		String role_id = intent_user.getStringExtra("roleId");
		String role_name = intent_user.getStringExtra("roleName");
		String Orderid4399= intent_user.getStringExtra("orderId4399");
		String ext_data= intent_user.getStringExtra("callBackInfo");
		
		String game_id = DataCached.GAME;
		String paySite = DataCached.PAY_SITE;
		
		
		
		close = (Button)findViewById(DataStorage.getResourceId("id", "close_transfer"));
		transfer_header = (TextView)findViewById(DataStorage.getResourceId("id", "transfer_header"));
		
		// Only English swaps the labels; any other language keeps the layout's own text.
		if(DataStorage.languagecontry.equals("en")){
			close.setText("Close");
			transfer_header.setText("E-cash wallet");
		}
		
		// Each branch encodes every user value. The amount comes from Storage.transfer_money, from
		// Storage.wallet, or from Storage.Amount with Storage.Currency, by channel.
		if(Storage.channel=="4"){
		
				Url="https://"+paySite+"/mapi/mycard/goto_transfer.php?&role_name="+encode(role_name)+"&role_id="+encode(role_id)+
					"&user_name="+encode(user_name)+"&game_id="+encode(game_id)+"&server_id="+encode(server_id)+"&pointpayment="+encode(Storage.transfer_money)+
					"&Orderid4399="+encode(Orderid4399)+"&ext_data="+encode(ext_data);
				System.out.println("t:"+Url);
		
		}else if(Storage.channel=="2"){
				System.out.println("transfermoney:"+Storage.wallet);
				Url="https://"+paySite+"/mapi/gash/Transaction.php?&role_name="+encode(role_name)+"&role_id="+encode(role_id)+
					"&user_name="+encode(user_name)+"&game_id="+encode(game_id)+"&server_id="+encode(server_id)+"&area=TWD&paid="+"COPGAM09"+"&amount="+encode(Storage.wallet)+
					"&Orderid4399="+encode(Orderid4399)+"&ext_data="+encode(ext_data);
	
		}else if(Storage.channel=="6"){
				Url="https://"+paySite+"/mapi/mol/Transaction.php?&role_name="+encode(role_name)+"&role_id="+encode(role_id)+
					"&user_name="+encode(user_name)+"&game_id="+encode(game_id)+"&server_id="+encode(server_id)+"&Currency="+encode(Storage.Currency)+"&paid=wallet"+"&amount="+encode(Storage.Amount)+
					"&Orderid4399="+encode(Orderid4399)+"&ext_data="+encode(ext_data);
	
		}
		
		//轉圈動畫
		mBar = (ProgressBar) this.findViewById(DataStorage.getResourceId("id", "webview_loadbar_transfer"));
		
		//Back
		close.setOnClickListener(new View.OnClickListener(){
		@Override
		public void onClick(View v){
			finish();
		}
		});
		
		OlawebView = (WebView)this.findViewById(DataStorage.getResourceId("id", "mybrowser_transfer"));//載入Html 名為mybrowser_transfer 
		
	     
	     
	     OlawebView.getSettings().setJavaScriptEnabled(true);     
	   
	     
	     
	     OlawebView.setWebViewClient(new WebViewClient() {//這邊先做html 載入結束事件
	      public void onPageFinished(WebView view, String url) {  
	      mBar.setVisibility(View.GONE);
	   }  
	    @Override
	    public void onPageStarted(WebView view, String url, Bitmap favicon) { 
	      mBar.setVisibility(View.VISIBLE); 
	    }  
	     
	    // Links followed inside the page load in this same WebView instead of an external browser.
	    public boolean shouldOverrideUrlLoading(WebView view, String url) {
	    
	    
	     view.loadUrl(url);//在此WebView內開啟連結
	     return true;  
	     }  
	     
	    });

	    OlawebView.loadUrl(Url); //這邊是去把真正的web load 進去
	    
	    
	    //轉圈動畫
	    OlawebView.setWebChromeClient(new WebChromeClient() {  
	    	   public void onProgressChanged(WebView view, int newProgress) { 
	    	  
	    	    // Switches the bar to determinate mode so newProgress, from 0 to 100, is drawn as
	    	    // a fill.
	    	    mBar.setIndeterminate(false);  
	    	    mBar.setProgress(newProgress);
	    	   }
	   
	     });   
	       
		
	    

	}
}
