/*
 * Static entry point that a game calls into. startConnect saves the context and package name and
 * reads the channel number from manifest metadata. When the device reports a battery, it fetches
 * the advertising ID on a worker thread before loading DataCached. The event methods lower-case
 * account and server names and pass them to DataCached. A purchase goes through the billing
 * helper: onBuyProductExtend stores the order fields, sets up the helper and queries inventory.
 * Leftover purchases are posted by MyAsyncTask and consumed; otherwise the pay page or the
 * DataCached purchase flow starts. All state is static, so startConnect must run before any method
 * that uses context.
 */
package tw.com.elbetro.iStarSDK;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.facebook.AppEventsLogger;
import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.quabenia.mediachannel.KeyInfornation;

import java.math.BigInteger;

import org.json.JSONException;
import org.json.JSONObject;

import tw.com.elbetro.util.IabHelper;
import tw.com.elbetro.util.IabResult;
import tw.com.elbetro.util.Inventory;
import tw.com.elbetro.util.Purchase;
import tw.com.elbetro.util.Tools;

public class StoreProcesser {
	
	
	/**
	 * Billing helper, rebuilt on every accepted purchase request and shared by the inventory and
	 * consume listeners.
	 */
	static IabHelper mHelper;
	/**
	 * Count of unconsumed purchases found by the last inventory query. MyAsyncTask continues to
	 * the purchase flow only when it is 0 or 1; otherwise it shows a toast.
	 */
	private static int frequency = 0;
	private static StoreProcesser storeProcesser = null;
	protected static Context context = null;
	protected static String GOOGLE_ADVERTISINGID = "";
	protected static String PACKAGE_NAME = "";
	protected static String language_type="";
	/**
	 * Order fields saved by onBuyProductExtend so the asynchronous listeners and MyAsyncTask can
	 * rebuild the request later; each new request overwrites them.
	 */
	protected static String GameAccount="";
	protected static String ProductId="";
	protected static String Server="";
	protected static String RoleId="";
	protected static String RoleName="";
	protected static String OrderId4399="";
	protected static String CallBackInfo="";
	/**
	 * SKU of the last purchase seen in the inventory loop; only that SKU is passed to
	 * consumeAsync.
	 */
	protected static String GetSku="";
	private static PayPage payActivity;
	/**
	 * True opens PayPage; false calls DataCached.onBuyProductExtend directly.
	 */
	private static boolean PayFlag=false;

	private StoreProcesser(){
		
	};
	
	/**
	 * ResultLogFinder.setLog runs on every call, not only when the instance is first created.
	 */
	public static StoreProcesser getInstance(){

		if(storeProcesser == null){
			
			storeProcesser = new StoreProcesser();
		}
		ResultLogFinder.setLog();
		return storeProcesser;		
	}
	
	public static void startConnect(final Context context,final boolean debug) {
		
		// Stored statically; startLogin, the share pages and the pay-page intents all use this
		// context, so this call must come first.
		StoreProcesser.context = context;	
		PACKAGE_NAME = context.getApplicationContext().getPackageName();
		DataCached.PACKAGE_NAME = StoreProcesser.PACKAGE_NAME;
		
		// The conversion is reported only when an ad number is configured.
		if(!KeyInfornation.ad_number.equals("")){

			AdWordsConversionReporter.reportWithConversionId(context.getApplicationContext(),KeyInfornation.ad_number,KeyInfornation.ad_key,KeyInfornation.ad_amount,false);
		}
		
		try {					
			// A key missing from the metadata bundle gives 0 from getInt, and any exception also
			// falls back to "0", so the GUID is always set.
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(PACKAGE_NAME, PackageManager.GET_META_DATA);
			DataCached.PACKAGE_GUID = appInfo.metaData.getInt("iStar_channel")+"";
		} catch (Exception e) {
			DataCached.PACKAGE_GUID = "0";
			e.printStackTrace();
		}
		IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		// Registering a null receiver for the sticky battery broadcast returns the last battery
		// intent without subscribing to updates.
		Intent batteryStatus = context.registerReceiver(null, ifilter);
		boolean batteryPresent = batteryStatus.getExtras().getBoolean(BatteryManager.EXTRA_PRESENT);
		
		// The advertising ID lookup blocks, so when a battery is present it runs on a new thread.
		if(batteryPresent){
			new Thread( new Runnable() {  
				public void run(){  
			    	try {
			    		
						// The ID is fetched once per process; later calls keep the static value.
						if(GOOGLE_ADVERTISINGID.equals("")){   
							
					    	AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
							final String id = adInfo.getId();
								if(id != null){
									GOOGLE_ADVERTISINGID = id;
								    Log.d("DEBUG","gaid: " + id);
							
								}
							}
					} catch (Exception e) {
						e.printStackTrace();
					}			    
			    	finally{
					    	// Placed in finally so DataCached still loads, with an empty or
					    	// earlier ID, when the lookup throws. The load order matches the
					    	// no-battery branch.
					    	DataCached.GOOGLE_ADVERTISINGID = GOOGLE_ADVERTISINGID;
			    			DataCached.dataLoad(context, debug);
			    			DataCached.getGameData();
			    			DataCached.onDeviceStart();
				    		DataCached.LanguageType();

			    		}
					}  
				}).start();
		}else{ 
			   // Without a battery no advertising ID is fetched, and DataCached loads on the
			   // calling thread.
			   DataCached.GOOGLE_ADVERTISINGID = "";
			   DataCached.dataLoad(context, debug);
			   DataCached.getGameData();
			   DataCached.onDeviceStart();
	    		DataCached.LanguageType();

		}		
	}
	
    /**[startLogin]
     * 呼叫StartGame遊戲登入平台的函式
     * 
     */
    public void startLogin(StartGame.DialogListener dialogListener){
    	StartGame.main(context, dialogListener);
    }
    
    /**
     * This and the following event methods lower-case account and server before they reach
     * DataCached; role IDs and names pass unchanged.
     */
    static void onPlatformReg(String user){
    	DataCached.onPlatformReg(user.toLowerCase());
    }
    
    static void onPlatformLogin(String user){
    	DataCached.onPlatformLogin(user.toLowerCase());
    }
	
	public void onGameSelectServer(String game_acc){
		DataCached.onGameSelectServer(game_acc.toLowerCase());
	};
	

	public void onGameLoginToServer(String game_acc,String server){
		DataCached.onGameLoginToServer(game_acc.toLowerCase(),server.toLowerCase());
	};
	
	public void onGameRole(String game_acc, String server, String roleId, String roleName){
				
		DataCached.onGameRole(game_acc.toLowerCase(), server.toLowerCase(), roleId+"", roleName);
	};
	
	public void onGameRoleLogin(String game_acc, String server, String roleId, String roleName){//Game Use
				
		// The heartbeat gets the account and server as given, not lower-cased, with "1" as its
		// last argument, and runs before the login event is recorded.
		DataCached.heartBeat(server, game_acc, roleId, roleName, "1");	
		DataCached.onGameRoleLogin(game_acc.toLowerCase(), server.toLowerCase(), roleId+"", roleName);
	};
	
	public void onRoleLevelUp(String game_acc, String server, String roleId, String roleName,Integer roleLevel){ /*Game Use*/		
		// The level goes to the Facebook app events logger under KeyInfornation.appID and then to
		// DataCached. A null roleLevel becomes the string "null" through concatenation.
		Bundle parametersForFB = new Bundle();
		 parametersForFB.putString("fb_level", roleLevel +"");
		AppEventsLogger logger = AppEventsLogger.newLogger(context, KeyInfornation.appID);
		logger.logEvent("fb_mobile_level_achieved", parametersForFB);
		
		
		DataCached.onRoleLevelUp(game_acc.toLowerCase(), server.toLowerCase(), roleId+"", roleName, roleLevel+"");
	};

	
	public void onStart(){
		DataCached.onStart();
	};
	
	public void onStop(){
		DataCached.onStop();
	};
	
	public void onGetOrderIdExtend(String game_acc,String server,String roleId){
		 DataCached.onGetOrderId4399(game_acc.toLowerCase(), server.toLowerCase(), roleId);
	};
	
	public void onBuyProductExtend(Boolean payFlag,String gameAccount,String productId,String server,String roleId,String roleName,String orderId4399,String callBackInfo){
	
		// All fields are stored before the click check, so even a rejected repeat call replaces
		// the values the pending listeners will read.
		PayFlag=payFlag;
		GameAccount=gameAccount;
		ProductId=productId;
		Server=server;
		RoleId=roleId;
		RoleName=roleName;
		OrderId4399=orderId4399;
		CallBackInfo=callBackInfo;
		// A call within 4 seconds of the last accepted one is dropped, so a double tap starts only
		// one billing setup.
		if(!isFastDoubleClick()){
			// Each accepted call builds a new helper with DataCached.GOOGLE_KEY and replaces the
			// static field, so listeners from an earlier request then use the new helper.
			mHelper = new IabHelper(context, DataCached.GOOGLE_KEY);
			mHelper.enableDebugLogging(true);
			mHelper.startSetup( new IabHelper.OnIabSetupFinishedListener(){
				@Override
				public void onIabSetupFinished(IabResult result) {
					if(result.isSuccess());
					// Inventory is queried from inside the setup callback because the helper must
					// finish setup first.
					mHelper.queryInventoryAsync(mGotInventoryListener);
				}	
			});
		}
	
	};
	
	
	/*發放商品,取消商品訂單*/
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener(){		    
		@Override
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			
			if(mHelper != null) result.isSuccess();
			
		}
	};	
	
	
	/**
	 * Decides the next step after the query: leftover purchases are reported and consumed, and an
	 * empty inventory starts the new purchase.
	 */
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener(){
		@Override
		public void onQueryInventoryFinished(IabResult result,Inventory inventory) {

			if (result.isFailure()); 
			else{			

				// Leftover purchases are ones never consumed. Each one is reported to the server
				// before anything new is bought.
				if(inventory.getAllPurchases().size() > 0){
					String developerPayload="";
					for(Purchase purchase : inventory.getAllPurchases()){
						developerPayload=purchase.getDeveloperPayload();
						// The payload must contain a colon; its second field is sent as the order
						// ID, so "a:b" gives "b".
						String[] iStarOrder =developerPayload.split(":");
						GetSku=purchase.getSku();
						// Each purchase starts its own background POST with 19 positional
						// parameters. The last one is an MD5 of DataCached.PAYMENT_KEY followed by
						// most of the others in order, leaving out the original JSON and its
						// signature.
						new MyAsyncTask().execute(
								DataCached.PAYKEY, /*1 加密KEY*/ 
							    DataCached.GOOGLE_ACCOUNT, /*2 GOOGLE_ACCOUNT*/
							   	DataCached.DEVICE_ID, /*3 DEVICE_ID*/
							   	DataCached.DEVICE_TYPE, /*4 TYPE*/ 
							   	DataCached.DEVICE_MODEL, /*5 MODEL*/
							   	DataCached.DEVICE_VERSION, /*6 VERSION*/ 
							   	DataCached.PACKAGE_NAME, /*7 PACKAGE_NAME*/ 
							   	iStarOrder[1], /* 8 iStarOrder*/ 
							   	purchase.getOrderId(), /*9 OrderId*/				   	
							   	purchase.getSku(), /*10 ProductID*/ 
							   	purchase.getPurchaseTime()+"", /*11 時間戳TimeStampe*/				   	
							   	purchase.getDeveloperPayload(),/*12 扩展参数*/
							   	purchase.getToken(),/*13參數Token*/
							   	purchase.getOriginalJson(),/*14 聚合數據*/
							   	purchase.getSignature(),/*15 聚合數據簽名*/
							   	DataCached.NETWORK_TYPE,/*16.網路訊號*/		//網路狀態
							   	DataCached.MAC_ADDR,/*17.網卡MAC*/
							   	BigInteger.valueOf(System.currentTimeMillis()/1000)+"", /*18時間戳TimeStampe*/		
							   	Tools.md5(DataCached.PAYMENT_KEY+DataCached.GOOGLE_ACCOUNT+
							   			DataCached.DEVICE_ID+DataCached.DEVICE_TYPE+
							   			DataCached.DEVICE_MODEL+DataCached.DEVICE_VERSION+
							   			DataCached.PACKAGE_NAME+iStarOrder[1]+
							   			purchase.getOrderId()+purchase.getSku()+purchase.getPurchaseTime()+purchase.getDeveloperPayload()+
							   			purchase.getToken()+DataCached.NETWORK_TYPE+DataCached.MAC_ADDR+BigInteger.valueOf(System.currentTimeMillis()/1000 ))+"");/*簽名Signature*/
						
					}
							
					// Only the purchase for the last SKU seen in the loop is consumed. frequency
					// is then set to the number of purchases found, and MyAsyncTask checks it when
					// its result arrives.
					mHelper.consumeAsync(inventory.getPurchase(GetSku), mConsumeFinishedListener);	    
					frequency =inventory.getAllPurchases().size();
				}else{

					// With no leftover purchases, PayFlag chooses between PayPage, which gets the
					// saved order fields plus the user from DataCached, and the direct DataCached
					// purchase call.
					if(PayFlag){
						Intent intent = new Intent();
						intent.setClass(context, PayPage.class);
						intent.putExtra("user_id", DataCached.USER_ID);
						intent.putExtra("user_name",DataCached.USER_NAME);
						intent.putExtra("gameAccount",GameAccount);
						intent.putExtra("server",Server);
						intent.putExtra("productId",ProductId);
						intent.putExtra("roleId",RoleId);
						intent.putExtra("roleName",RoleName);
						intent.putExtra("orderId4399",OrderId4399);
						intent.putExtra("callBackInfo",CallBackInfo);
						context.startActivity(intent);	
					}else{
						DataCached.onBuyProductExtend(GameAccount,ProductId,Server,RoleId,RoleName,OrderId4399,CallBackInfo);
					}
			    	
				}
			}		
		}
	};
	
	/**
	 * These getters return DataCached values, not the fields set by onBuyProductExtend.
	 */
	public static String getOrderIdExtend(){
		return DataCached.ORDERID4399;
	}
	
	public static String getCallBackInfo(){
		return DataCached.CALLBACKINFO;
	}
	
	public boolean onActivityResult(int requestCode, int resultCode, Intent data){
		return DataCached.handleActivityResult(requestCode, resultCode,data);
	}
	
	public void onSendResult(int requestCode, int resultCode, Intent data){
			DataCached.onSendResult(requestCode, resultCode,data);
	}
	
	public void onDestroy(){
		DataCached.release();		
	}
	
	private static long lastClickTime;  

	/**
	 * Example: a call at 10000 ms after one accepted at 7000 ms gives timeD 3000 and returns true,
	 * leaving lastClickTime unchanged. A call at 11500 gives 4500, returns false and becomes the
	 * new reference. The first call compares against 0, so it is accepted.
	 */
	public static boolean isFastDoubleClick() {  
	    long time = System.currentTimeMillis();     
	    long timeD = time - lastClickTime;  
	    if ( 0< timeD && timeD < 4000) {     
	        return true;     
	    }     
	    lastClickTime = time; 
	    return false;     
	}
	
	/**
	 * Reports the channel install on every resume, using the context stored by startConnect.
	 */
	public void onResume(){
		//Mediachannel Method
		Mediachannel.channel_install(context);
		
	}
	
	public void facebookshare(
			String uid,String username,String serverid,String roleid,
			String appId,String caption,String name,String description,String picture,String link,String game
			){
		
		// No new-task flag is set, so the stored context needs to be an Activity for startActivity
		// to work.
		Intent intent = new Intent();
		intent.setClass(context, SharePage.class);
		intent.putExtra("uid", uid);
		intent.putExtra("serverid",serverid);
		intent.putExtra("roleid",roleid);
		
		intent.putExtra("appId", appId);
		intent.putExtra("caption",caption);
		intent.putExtra("name",name);
		intent.putExtra("description",description);
		intent.putExtra("picture",picture);
		intent.putExtra("link",link);
		intent.putExtra("game",game);
		intent.putExtra("username", username);
		context.startActivity(intent);
		
		
	}
	
	public void facebookinvite(String uid,String username,String serverid,String appId,String game){
		
		// Same pattern as facebookshare, opening InvitePage with fewer extras.
		Intent intent = new Intent();
		intent.setClass(context, InvitePage.class);
		intent.putExtra("uid", uid);
		intent.putExtra("serverid",serverid);
		intent.putExtra("appId", appId);
		intent.putExtra("game",game);
		intent.putExtra("username", username);
		context.startActivity(intent);
	}
	
	public void GptestGame(String productId){
   	 	DataCached.testgp(productId);
   	 
	}
	
	/**
	 * Posts one purchase through Post_Parameters.user_Pay off the main thread. When the result is
	 * back, it decides whether the original request continues.
	 */
	public static class MyAsyncTask extends AsyncTask<String, Integer, String> {
	    private void getData() {
	        try {
	            Thread.sleep(900);
	        } catch (InterruptedException e) {
	            e.printStackTrace();
	        }
	    }
	    
	    @Override
	    protected String doInBackground(String... params) {
	    	Post_Parameters post = new Post_Parameters();
            String result = post.user_Pay(params);
	        // Waits 900 ms after the request before handing back the result.
	        getData();
	        return result;
	    }
      @Override
	    protected void onPreExecute() {
	        // 這裡的執行在background task執行之前
	        super.onPreExecute();
	    }
	    @Override
	    protected void onProgressUpdate(Integer... progress) {
	        // 在進度條有更動時會被呼叫
	        super.onProgressUpdate(progress);
	    }
	    @Override
	    protected void onPostExecute(String result) {
	        // 在背景處理完成後會被執行
	    	
	        // result是透過return回來的
	    	try {
				// A result that is not JSON throws JSONException, which is only printed, so the
				// purchase flow stops there.
				JSONObject object = new JSONObject(result);
				
				  System.out.println("object:"+object);
				  System.out.println("object1:"+GetSku);
				  System.out.println("object2:"+DataCached.GOOGLE_KEY);
				  System.out.println("object3:"+GameAccount);
				  System.out.println("object4:"+ProductId);
				  System.out.println("object5:"+Server);
				  System.out.println("object6:"+RoleId);
				  System.out.println("object7:"+RoleName);
				  System.out.println("object8:"+OrderId4399);
				  System.out.println("object9:"+CallBackInfo);
				
				if(object!=null){
					// With at most one leftover purchase, the saved request continues as in the
					// empty-inventory case. With more, a toast shows the count and asks the user
					// to tap any amount so the rest get consumed.
					if(frequency<=1){	
						if(PayFlag){
							Intent intent = new Intent();
							intent.setClass(context, PayPage.class);
							intent.putExtra("user_id", DataCached.USER_ID);
							intent.putExtra("user_name",DataCached.USER_NAME);
							intent.putExtra("gameAccount",GameAccount);
							intent.putExtra("server",Server);
							intent.putExtra("productId",ProductId);
							intent.putExtra("roleId",RoleId);
							intent.putExtra("roleName",RoleName);
							intent.putExtra("orderId4399",OrderId4399);
							intent.putExtra("callBackInfo",CallBackInfo);
							context.startActivity(intent);	
						}else{
							DataCached.onBuyProductExtend(GameAccount,ProductId,Server,RoleId,RoleName,OrderId4399,CallBackInfo);
						}
	
					}else{
						Toast.makeText(context, frequency+ "個未消耗品項,"+"請點選面版任何金額進行消耗", Toast.LENGTH_SHORT).show();
					}
				}	    	
		        super.onPostExecute(result);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
	    }
 }	
	
}
