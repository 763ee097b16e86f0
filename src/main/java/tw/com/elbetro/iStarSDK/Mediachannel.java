/*
 * Starts install tracking: a background thread fetches the Google Play advertising ID into
 * Storage.setgpID, while the calling thread activates the Facebook event logger and AppsFlyer when
 * their KeyInfornation values are non-empty.
 */
package tw.com.elbetro.iStarSDK;

import android.content.Context;
import android.os.Looper;

import com.appsflyer.AppsFlyerLib;
import com.facebook.AppEventsLogger;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.quabenia.mediachannel.KeyInfornation;

/**
 * 渠道类
 *
 */
public class Mediachannel {
	public static void channel_regist(){
	
	}
	//初始化 新安装或者第一次调用
	public static void channel_install(final Context tContext) {
		// The ID lookup blocks, so it runs on a fresh thread for each call. It reads
		// StoreProcesser.context rather than tContext, so StoreProcesser.context must be set
		// first.
		new Thread(runnable).start();
		if(!KeyInfornation.appID.equals("")){
			AppEventsLogger.activateApp(tContext, KeyInfornation.appID);
		}
		// AppsFlyer
		if(!KeyInfornation.Dev_Key.equals("") && !KeyInfornation.area.equals("")){
			AppsFlyerLib.sendTracking(tContext.getApplicationContext());
			AppsFlyerLib.setAppsFlyerKey(KeyInfornation.Dev_Key);
			AppsFlyerLib.setCurrencyCode(KeyInfornation.area);
		}
	}
	/*
	 * 获取gpid
	 */
	static Runnable runnable = new Runnable(){
	    @Override
	    public void run() {
	    	Looper.prepare();
	          try {
	          	String advId = AdvertisingIdClient.getAdvertisingIdInfo(StoreProcesser.context).getId();
	          	Storage.setgpID(advId);
	          } catch (Exception e) {
	           e.printStackTrace();
	          }
	      
	    }
	};
}
