/*
 * Builds and shows the start-game dialog: main stores the caller's context and listener in
 * DataStorage, inflates the layout and wires its buttons. It then picks an account from the
 * current login or the "gameSave" preferences, and either shows that account in the uid label or
 * hands off to HomePage or BindingAccount and closes the dialog. The start button checks
 * connectivity, saves the chosen account back to preferences and runs MyAsyncTask, which posts the
 * login off the UI thread behind a spinner. On a non-negative RESULT the task passes the server's
 * fields to the stored listener in a Bundle and closes the dialog; otherwise it shows the mapped
 * message. The views, dialog and spinner live in static fields, so each call to main replaces
 * those of the previous one.
 */
package tw.com.elbetro.iStarSDK;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

public class StartGame {
	private static ImageButton title;
	private static ImageButton ingame;
	private static ImageButton return_page2;
	private static TextView uid;
	/**
	 * The dialog built in main; the button listeners and MyAsyncTask.onPostExecute all cancel it
	 * through this shared field.
	 */
	private static AlertDialog builder;
	private static String TAG = "MainActivity";
	private static String user;
	private static String user_authToken;
	/**
	 * Spinner created in onPreExecute and dismissed in onPostExecute; being static, a second task
	 * started before the first ends overwrites it.
	 */
	private static ProgressDialog psDialog;
	
	/*可為Activity進行刷新*/
	public static interface DialogListener {
        /**
         * Called from onPostExecute after a successful login, with game_account, user_name,
         * target_server, time and token in the Bundle.
         */
        public void refreshActivity(Bundle values);    
    }
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB) 
	public static void main(Context Init_context,DialogListener listener) {
		// Context and listener go into DataStorage first, because the later steps read
		// DataStorage.Init_context and DataStorage.Listener rather than the parameters.
		DataStorage.setListener(listener);
		DataStorage.setcontext(Init_context);
		LayoutInflater li = LayoutInflater.from(DataStorage.Init_context);
        View v = li.inflate(DataStorage.getResourceId("layout", "startgame_dailog"), null);
        // An empty device token triggers DeviceStart.device_start before the dialog is built; the
        // same call is repeated after a -1 login result.
        if(DataStorage.deviceToken.equals(""))DeviceStart.device_start();    
        uid = (TextView) v.findViewById(DataStorage.getResourceId("id", "uid"));
		title = (ImageButton) v.findViewById(DataStorage.getResourceId("id", "titlebutton"));
		return_page2 = (ImageButton) v.findViewById(DataStorage.getResourceId("id", "return_page2"));
		ingame = (ImageButton) v.findViewById(DataStorage.getResourceId("id", "ingame"));
		// Only for "en" are the title and the two buttons switched to drawables named with a
		// language suffix, such as title04_en; any other language keeps the layout's images.
		if (DataStorage.languagecontry.equals("en")) {
			title.setImageResource(DataStorage.getResourceId("drawable","title04" + "_" + DataStorage.languagecontry));
			return_page2.setImageResource(DataStorage.getResourceId("drawable", "changebutton" + "_" + DataStorage.languagecontry));
			ingame.setImageResource(DataStorage.getResourceId("drawable", "startgamebutton" + "_" + DataStorage.languagecontry));
		}
				  
		// Before API 11 the theme comes through a ContextThemeWrapper because the
		// AlertDialog.Builder(Context, int) constructor exists only from API 11.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
		{
			ContextThemeWrapper ctw = new ContextThemeWrapper( DataStorage.Init_context, DataStorage.getResourceId("style", "MyTheme2") );
			builder = new AlertDialog.Builder(ctw).create();
		}
		else {
			builder = new AlertDialog.Builder(DataStorage.Init_context,DataStorage.getResourceId("style", "MyTheme2")).create();
		}
		return_page2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				HomePage.main();
				builder.cancel();
			}
		});
		ingame.setOnClickListener(new View.OnClickListener() {
			boolean network;
			public void onClick(View v) {
				// Without an active, available network the click only shows a toast, and no
				// request is sent.
				network = StartGame.networklink();
				if (network == false) {
					Toast.makeText(DataStorage.Init_context, "網路尚未連線", Toast.LENGTH_LONG).show();
				} else {

					// Saving first writes the account and token that the request will use into
					// "gameSave", so the next call to main finds them even before the server
					// answers.
					save();					
					Log.v(TAG, "DataStorage.Common_parameters:"+ DataStorage.Common_parameters);
					MyAsyncTask task = new MyAsyncTask();
					// The order of these five values is the order of params handed to
					// postData_authtoken_login in doInBackground.
					String []temp={	DataStorage.deviceid, DataStorage.deviceToken, DataStorage.Common_parameters, DataStorage.Common_parameters2, DataStorage.network};
					task.execute(temp);							
				}
			}
		});
		builder.setView(v,0, 0, 0, 0);
		Storage.setview3(v);
		// A fully transparent window background leaves only the inflated layout visible.
		builder.getWindow()
				.setBackgroundDrawable(
						new ColorDrawable(Color.argb(0, 0, 0, 0)));
		builder.setCanceledOnTouchOutside(false);
		builder.show();

		// The size is applied after show, replacing the dialog's default window size with the
		// width and height from PhoneScreen.screenSize at index 0 and 1.
		WindowManager.LayoutParams params = builder.getWindow()
				.getAttributes();
		PhoneScreen PS = new PhoneScreen();
		int[] wh= PS.screenSize();
		params.width = wh[0];
	    params.height = wh[1];
		builder.getWindow().setAttributes(params);
		// Missing keys come back as "", which the branches below treat as no
		// saved account.
		SharedPreferences gameUser = DataStorage.Init_context
				.getSharedPreferences("gameSave", Context.MODE_PRIVATE);

		// 如果不存在該key值的物件則回傳空值
		user = gameUser.getString("game_user", "");
		user_authToken = gameUser.getString("authToken", "");
        DataStorage.setSaveUser(user);
        DataStorage.setSaveUserAuthToken(user_authToken);
        Log.v(TAG, "2-1: " + DataStorage.userName);
	    Log.v(TAG, "2-2: " + (TextUtils.isEmpty(DataStorage.auToken) ? "" : "****"));
	    Log.v(TAG, "2-3: " + user);
	    Log.v(TAG, "2-4: " + (TextUtils.isEmpty(user_authToken) ? "" : "****"));
	    Log.v(TAG, "DataStorage.deviceToken:" + DataStorage.deviceToken);                  
	    // Splits the saved name on "@"; a name such as "guest@tmp" gives "tmp" as the second
	    // piece, which the branches below treat as an anonymous account.
	    String check[] = DataStorage.save_user.split("@");
	    //如果註冊或登入成功過, 則選入此處
	    if((DataStorage.auToken.equals("")==false) && (DataStorage.userName.equals("")==false)){
	    	//使用目前已登入的帳號
	    	DataStorage.setCommonparameters(DataStorage.userName);
	    	// Common_parameters and Common_parameters2 become the account and token that the start
	    	// button saves and sends.
	    	DataStorage.setCommonparameters2(DataStorage.auToken);	    	    	
	    	uid.setText(DataStorage.userName);
	    }
	    //如果從手機或裝置中取得帳號不為空,且為匿名時, 則選入此處
	    else if((user.equals("")==false)&&(check[1].equals("tmp")==true)){
	    	// An anonymous account skips this dialog: the saved name goes to DataCached.USER_NAME
	    	// and the binding page opens instead.
	    	DataCached.USER_NAME = DataStorage.save_user;
	    	//進到綁定頁面
	    	BindingAccount.main();
	    	builder.cancel();
	    }
	    //如果從手機或裝置中取得帳號不為空,且不為匿名時, 則選入此處
	    else if((user.equals(""))==false&&(check[1].equals("tmp")==false)) {
	    	// A saved account that is not anonymous is sent with the token read from preferences.
	    	DataStorage.setCommonparameters(user);
	    	DataStorage.setCommonparameters2(user_authToken);	    	  
	    	uid.setText(user);
	    } else {
	    	// With neither a current login nor a saved account, the flow returns to the home page.
	    	HomePage.main();
	    	builder.cancel();
	    }
	   }
	
	/**
	 * commit writes synchronously on the calling thread, here the UI thread, and empty strings are
	 * stored as they are, overwriting earlier values.
	 */
	public static void save() {
	    SharedPreferences gameUser = DataStorage.Init_context.getSharedPreferences("gameSave", Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = gameUser.edit();
	    editor.putString("game_user", DataStorage.Common_parameters);
	    editor.putString("authToken", DataStorage.Common_parameters2);
	    editor.commit();
	}
	
	public static boolean isTablet(){
		// Masking keeps only the size bits, so LARGE (3) and XLARGE (4) pass and NORMAL (2) and
		// SMALL (1) do not.
		return (DataStorage.Init_context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;                            
	}
	
	/*判斷是否有網路連線*/	
	static boolean networklink() {
		ConnectivityManager conMan = (ConnectivityManager) DataStorage.Init_context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active, so both null and
		// unavailable count as offline.
		NetworkInfo networkInfo = conMan.getActiveNetworkInfo();
		if ((networkInfo == null) || (!networkInfo.isAvailable())) {
			return false;
		}
		return true;
	}
	
	/**
	 * Takes the request strings, reports no progress, and returns the raw response text, which
	 * onPostExecute parses as JSON.
	 */
	public static class MyAsyncTask extends AsyncTask<String,Integer,String> {
	  	
		private void getData() {			
				try {
					// The 800 ms pause runs after the request on the background thread, so the
					// spinner stays up at least that long.
					Thread.sleep(800);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
		}
		
	    public MyAsyncTask() {
			
		}
	  	  	
	    protected String doInBackground(String... params) {
	    	Post_Parameters post = new Post_Parameters();
			String results = post.postData_authtoken_login(params);
			getData();
			return results;
	    }
	  	 
	    protected void onPreExecute() {
	    	super.onPreExecute();
            // Runs on the UI thread before doInBackground; the spinner is not cancelable, so only
            // onPostExecute closes it.
            psDialog = new ProgressDialog(DataStorage.Init_context,DataStorage.getResourceId("style", "CustomDialogTheme"));
            psDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            psDialog.setIndeterminateDrawable(DataStorage.Init_context.getResources().getDrawable(DataStorage.getResourceId("drawable", "spinner")));
            psDialog.setMessage("Loading..");
            psDialog.setCancelable(false);
            psDialog.show();
	    }
	  	 
	    protected void onProgressUpdate(Integer... progress) {
	      super.onProgressUpdate(progress);
	    }
	  	 
	    protected void onPostExecute(String result) {
	        try {
	        	JSONObject subs;
				subs = new JSONObject(result);
				Log.v(TAG, "object2: RESULT=" + subs.optString("RESULT"));
				// RESULT holds a numeric string; ResultLogFinder maps the code to the message
				// shown on failure.
				int code = Integer.parseInt(subs.getString("RESULT"));
				String log = ResultLogFinder.getLog(code);
				// Zero or positive means success; every field read below must be present, or
				// getString throws JSONException and the listener is not called.
				if (code >= 0) {
					StoreProcesser.onPlatformLogin(subs.getString("USER_NAME"));//登入成功觸發事件點
		    		Bundle values = new Bundle();
		    		values.putString("game_account", subs.getString("GAME_ACCOUNT"));
		    	    values.putString("user_name", subs.getString("USER_NAME"));
		    	    values.putString("target_server", subs.getString("TARGET_SERVER"));
		    	    values.putString("time", subs.getString("TIME"));
		    	    values.putString("token", subs.getString("TOKEN"));
		    	    DataStorage.Listener.refreshActivity(values); 
		    	    PictureSave.saveBitmap_DirectPlay();
		    	    // The start dialog closes only after the listener and the bitmap save have
		    	    // run.
		    	    builder.cancel();						
				} else {
					// A -1 code also restarts the store connection and, if the device token is
					// still empty, the device setup, before the message is shown.
					if (code == -1) {
						//重新連接平台
						StoreProcesser.startConnect(StoreProcesser.context, false);
						if (DataStorage.deviceToken == null || DataStorage.deviceToken.equals("")) {
							DeviceStart.device_start();
						}
					}
	    	    	Toast toast = Toast.makeText(DataStorage.Init_context, log, Toast.LENGTH_LONG);
	    	    	toast.setGravity(Gravity.CENTER, 0, 0);
	    	    	toast.show();
	    			psDialog.dismiss();
				}
		        super.onPostExecute(result);
			} catch (JSONException e1) {
				e1.printStackTrace();
			} finally {
				// The finally block closes the spinner on every path, including a JSONException.
				psDialog.dismiss();
			}
	        
	    }
	}
}
