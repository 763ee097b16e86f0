/*
 * Shows the dialog that binds the current user to an email account with a password, and submits it
 * to the server. main must run first: it inflates the layout, stores its views in static fields,
 * wires the buttons and shows the dialog sized to the screen. The bind button checks the network,
 * validates the inputs through Method, marks field errors through MessageError, and on success
 * starts MyAsyncTask. That task either logs in and starts the game or shows the server's message.
 * Every view, dialog and spinner is static, so each call to main replaces the previous ones.
 */
package tw.com.elbetro.iStarSDK;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AppEventsConstants;
import com.facebook.AppEventsLogger;
import com.quabenia.mediachannel.KeyInfornation;

import org.json.JSONException;
import org.json.JSONObject;

public class BindingAccount
{
	/**
	 * Set by main and read by MessageError and the click handlers; calling MessageError before
	 * main leaves these null.
	 */
	private static EditText e1,e2,e3;
	private static TextView uid;
	private static TextView callback;
	private static TextView check_message;
	private static ImageButton title;
	private static ImageButton bd_account;
	private static CheckBox agree;
	/**
	 * Created in onPreExecute and dismissed in onPostExecute. A second task started before the
	 * first ends replaces this reference.
	 */
	private static ProgressDialog psDialog;
	private static AlertDialog builder;
	private static String TAG = "MainActivity";
	@TargetApi(Build.VERSION_CODES.HONEYCOMB) 
	static public void main()
	{
		LayoutInflater factory = LayoutInflater.from(DataStorage.Init_context);
		// Resources are looked up by name through DataStorage.getResourceId, not through R fields.
		View v1 = factory.inflate(DataStorage.getResourceId("layout", "bindingaccount_dailog"), null);
		e1 = (EditText) v1.findViewById(DataStorage.getResourceId("id", "editText1"));
		e2 = (EditText) v1.findViewById(DataStorage.getResourceId("id", "editText2"));
		e3 = (EditText) v1.findViewById(DataStorage.getResourceId("id", "editText3"));
		uid = (TextView) v1.findViewById(DataStorage.getResourceId("id", "uid"));
		uid.setText(DataStorage.save_user);
		check_message = (TextView) v1.findViewById(DataStorage.getResourceId("id", "check_message"));
		check_message.setPaintFlags(check_message.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		title = (ImageButton) v1.findViewById(DataStorage.getResourceId("id", "titlebutton"));
		bd_account = (ImageButton) v1.findViewById(DataStorage.getResourceId("id", "bindingaccount"));
		callback = (TextView) v1.findViewById(DataStorage.getResourceId("id", "callback"));
		agree = (CheckBox) v1.findViewById(DataStorage.getResourceId("id", "agree"));
		// Only the exact code en switches the images and hints to English; any other value keeps
		// the layout's own text.
		if(DataStorage.languagecontry.equals("en"))
		{
			title.setImageResource(DataStorage.getResourceId("drawable", "title02_"+DataStorage.languagecontry));
			bd_account.setImageResource(DataStorage.getResourceId("drawable", "lockbutton_"+DataStorage.languagecontry));
			e1.setHint("Email Account ID");
			e2.setHint("6~12 characters");
			e3.setHint("6~12 characters");
			agree.setText("");  
			check_message.setText("I agree to the terms of service");
		}
		//判斷Android 版本號，然後依照版本來判斷使用哪種建立Dialog方式
		
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
    	{
    		// The two-argument Builder constructor needs API 11, so older versions apply the same
    		// theme through a ContextThemeWrapper.
    		ContextThemeWrapper ctw = new ContextThemeWrapper(DataStorage.Init_context, DataStorage.getResourceId("style", "MyTheme2"));
    		builder = new AlertDialog.Builder(ctw).create();
    	}
    	else
    	{
    		builder = new AlertDialog.Builder(DataStorage.Init_context,DataStorage.getResourceId("style", "MyTheme2")).create();
    	}
		
		bd_account.setOnClickListener(new OnClickListener() {
			public void onClick(View viewIn) {
				
				boolean network = networklink();
				if(network==false)//判斷網路是否可用
				{
					Toast.makeText(DataStorage.Init_context, "網路尚未連線", Toast.LENGTH_LONG).show();
				}
				else
				{
					String s1,s2,s3;
					// All three fields are lowercased as well as trimmed, so the password and its
					// confirmation are checked and hashed in lowercase.
					s1 = e1.getText().toString().toLowerCase().trim(); //帳號
					s2 = e2.getText().toString().toLowerCase().trim();
					s3 = e3.getText().toString().toLowerCase().trim();
					
					Method method = new Method(s1,s2,s3);
					String result = method.check_regist();
					// check_regist returns a numeric string. parseInt throws on anything else, and
					// values outside 1 to 7 do nothing.
					int intvalue = Integer.parseInt(result);
					switch(intvalue)
					{
						// Codes 1 to 6 each map to one field error in MessageError; for example, 4
						// marks the first password as shorter than 6 characters.
						case 1:
							MessageError("1");
							break;
						case 2:
							MessageError("2");
							break;
						case 3:
							MessageError("3");
							break;
						case 4:
							MessageError("4");
							break;
						case 5:
							MessageError("5");
							break;
						case 6:
							MessageError("6");
							break;
						case 7:
							// The hash input is PLATFORM_KEY, then the email, then the
							// confirmation field s3, joined with no separator.
							String md5_password = method.getMD5(DataStorage.PLATFORM_KEY+s1 + s3);
							// The order here is the order in which postData_BindingAccount
							// receives the parameters in doInBackground.
							new MyAsyncTask().execute(s1,md5_password,DataStorage.deviceid,DataStorage.deviceToken,DataStorage.network,DataStorage.private_ip);	
							break;
					}
				}
			}
		});
		callback.setOnClickListener(new OnClickListener() {
			public void onClick(View viewIn) {
				    HomePage.main();
					builder.cancel(); //先隱藏起來畫面
			}	
		});
		check_message.setOnClickListener(new OnClickListener() {
			
			public void onClick(View viewIn) {
				Intent intent = new Intent();
				intent.setClassName(DataStorage.Init_context, "tw.com.elbetro.iStarSDK.Provision");
				DataStorage.Init_context.startActivity(intent);
				
			}
		});
		
		// Zero spacing on all sides, so the layout fills the dialog window.
		builder.setView(v1, 0, 0, 0, 0);
		Storage.setview4(v1);
		// Fully transparent, so only the inflated layout's own background shows.
		builder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0))); // 將Dialog的背景變成透明的背景
		builder.setCanceledOnTouchOutside(false);
		builder.show();
		// The window size is set after show. screenSize returns the width at index 0 and the
		// height at index 1.
		WindowManager.LayoutParams params = builder.getWindow().getAttributes();
		PhoneScreen screen = new PhoneScreen();
		int[] size = screen.screenSize();
		params.width = size[0];
		params.height = size[1];
		builder.getWindow().setAttributes(params);
	}
	public static boolean isTablet()
	{
		// Masks the size bits of screenLayout; both large and xlarge compare at or above
		// SCREENLAYOUT_SIZE_LARGE.
		return (DataStorage.Init_context.getResources().getConfiguration().screenLayout & 
	            Configuration.SCREENLAYOUT_SIZE_MASK) >= 
	            Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
	
	static boolean networklink()
	{
		ConnectivityManager conMan = (ConnectivityManager)DataStorage.Init_context.getSystemService(Context.CONNECTIVITY_SERVICE);
 	    // Null when no network is active, which counts as offline.
 	    NetworkInfo networkInfo = conMan.getActiveNetworkInfo();
 	    if((networkInfo!=null)&& (networkInfo.isAvailable())) return true;
 	    else return false;
	}
	static public void MessageError(String number)
	{
		// Codes arrive as strings from the bind handler; any code other than 1 to 6 leaves every
		// field unchanged.
		if(number.equals("1")) 
		{ 
			if(DataStorage.languagecontry.equals("en"))e1.setError("Please enter E-mail"); 
			else e1.setError("請輸入Email！"); 
		}
		else if(number.equals("2")) 
		{ 
			if(DataStorage.languagecontry.equals("en"))e1.setError("This E-mail is invalid"); 
			else e1.setError("格式錯誤！");
		}
		else if(number.equals("3")) 
		{ 
			if(DataStorage.languagecontry.equals("en"))e2.setError("Please enter password"); 
			else e2.setError("請輸入密碼！");
		}
		else if(number.equals("4")) 
		{ 
			if(DataStorage.languagecontry.equals("en"))e2.setError(" Please use at least 6 characters"); 
			else e2.setError("密碼必須是不少於六位數的英數符號！");
		}
		else if(number.equals("5")) 
		{ 
			if(DataStorage.languagecontry.equals("en"))e3.setError("Please use at least 6 characters"); 
			else e3.setError("請輸入密碼！"); 
		}
		else if(number.equals("6")) 
		{ 
			if(DataStorage.languagecontry.equals("en"))e3.setError("These passwords don't match"); 
			else e3.setError("兩次輸入密碼不一致!");
		}
	}
	public static class MyAsyncTask extends AsyncTask<String, Integer, String> {
		private void getData(){
			try {
				// Runs on the background thread after the post, adding 0.8 s before onPostExecute
				// closes the spinner.
				Thread.sleep(800);  //延遲0.8秒關閉loading畫面
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		@Override
		protected String doInBackground(String...params) {
			String result="";
			Post_Parameters post = new Post_Parameters();
			// All six strings from execute are passed on unchanged.
			result =post.postData_BindingAccount(params);
			getData();
			return result;
		}
		
		/* (OnPreExecute方法會在執行非同步任務時最先呼叫的方法，準備loading畫面) */
		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before doInBackground. setCancelable(false) keeps the spinner
			// up until onPostExecute dismisses it.
			super.onPreExecute();
			psDialog = new ProgressDialog(DataStorage.Init_context,DataStorage.getResourceId("style", "CustomDialogTheme"));
			psDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); // 主要用來設置ProgressDialog風格，這裡ProgressDialog.STYLE_SPINNER：圓形效果
			psDialog.setIndeterminateDrawable(DataStorage.Init_context.getResources()
					.getDrawable(DataStorage.getResourceId("drawable", "spinner")));  //更改loading預設圖示
			psDialog.setMessage("Loading..");  //loading方法內容
			psDialog.setCancelable(false);
			psDialog.show();
		}
		
		/*onProgressUpdate方法用於更新進度訊息*/
		@Override
		protected void onProgressUpdate(Integer... progresses) { 
			super.onProgressUpdate(progresses);
		}
		
		@Override
		protected void onPostExecute(String result) {
			JSONObject object;
			try {
				object = new JSONObject(result);
				// RESULT is read as a string and parsed. Zero or more means success, and negative
				// values are failure codes that ResultLogFinder turns into a message.
				int resultLog = Integer.parseInt(object.getString("RESULT"));
			    String log = ResultLogFinder.getLog(resultLog);
			    if(resultLog >= 0){  //成功
			    	Bundle parameters = new Bundle();
					// Records a completed registration with the Facebook app events logger under
					// KeyInfornation.appID, before local storage and login.
					parameters.putString(AppEventsConstants.EVENT_PARAM_REGISTRATION_METHOD, "istar");
					AppEventsLogger logger = AppEventsLogger.newLogger(DataStorage.Init_context,KeyInfornation.appID);
					logger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION,parameters);
			    	SQLiteDB mSQLiteDB = new SQLiteDB(DataStorage.Init_context);
			    	// Stores the email and password held in Method's static fields in the local
			    	// database.
			    	mSQLiteDB.insert(Method.email, Method.check_password);
			    	mSQLiteDB.close();
			    	StoreProcesser.onPlatformLogin(object.getString("USER_NAME"));
			    	// AUTH_TOKEN and USER_NAME go into DataStorage before StartGame.main runs
			    	// below.
			    	DataStorage.setAuToken(object.getString("AUTH_TOKEN"));
			    	DataStorage.setUserName(object.getString("USER_NAME"));
			    	StartGame.main(DataStorage.Init_context, DataStorage.Listener);	
			    	PictureSave.saveBitmap_Binding();
			    	psDialog.dismiss();  //loading關閉
			    	builder.cancel();  //MAIN關閉
			    } else { //失敗
			    	// A result of -1 also restarts the store connection, and it runs device start
			    	// again when no device token is held.
			    	if(resultLog == -1) {
			    		StoreProcesser.startConnect(StoreProcesser.context, false);
			    		if(DataStorage.deviceToken == null || DataStorage.deviceToken.equals("")){
							DeviceStart.device_start();
			    		}
			    	}
					Toast toast = Toast.makeText(DataStorage.Init_context,log, Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
			    	psDialog.dismiss();  //loading關閉
			    }
				super.onPostExecute(result);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			finally
			{
				// Runs on every path, so the spinner closes even when the JSON cannot be parsed.
				// In that case the bind dialog stays open with no message.
				psDialog.dismiss();
			}
		}
	}
}
