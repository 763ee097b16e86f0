/*
 * Holds platform state in static fields and reports game events to the platform server. dataLoad
 * gathers device data. Each event method merges that data with call-specific values, signs them in
 * post, and sends them on a thread-pool AsyncTask, whose JSON reply is cut down to the listed
 * result keys and handed to a listener on the main thread. Purchases chain through it:
 * onBuyProductExtend gets an order and launches Google billing, purchaseFinished stores and
 * consumes the purchase, and onSendResult reports it later. LanguageType needs the context that
 * dataLoad stores, so dataLoad must run first.
 */
package tw.com.elbetro.iStarSDK;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import tw.com.elbetro.util.IabHelper;
import tw.com.elbetro.util.IabResult;
import tw.com.elbetro.util.Purchase;
import tw.com.elbetro.util.Tools;

/**
 * 平台資料快取: 裝置資料、遊戲資料、事件紀錄 (Parameters 的各陣列) 與 Google 購買。
 */
public class DataCached {
	private static String TAG = "MainActivity";
	/**
	 * Starts the string whose MD5 becomes AUTHKEY in post.
	 */
	static final String PAYMENT_KEY = "YOUR_PAYMENT_KEY";
	/**
	 * Request code for launchPurchaseFlow; the activity's results are forwarded to the helper
	 * through handleActivityResult.
	 */
	static final int RC_REQUEST = 10001;

	static String PACKAGE_NAME = "", PACKAGE_GUID = "", GOOGLE_ADVERTISINGID = "";
	static String ISDEBUG = "0", ANDROID_ID = "", IMSI = "", GOOGLE_ACCOUNT = "", BUILD_ID = "", DEVICE_ID = "",
			DEVICE_TYPE = "", DEVICE_MODEL = "", BOARD = "", SCREENSIZE = "", DEVICE = "", HARDWARE = "",
			BUILD_SERIAL = "", DEVICE_VERSION = "", SDK_VERSION = "", INCREMENTAL = "", NETWORK_TYPE = "", IMEI = "",
			MAC_ADDR = "", BUILD_BRAND = "", PACKAGE_VERSION = "";
	/* getGameData */
	static String GOOGLE_KEY = "", GAME = "", PAY_SITE = "";
	/* 平台登入 */
	static String USER_ID = "", USER_NAME = "";
	/* 心跳的角色 */
	static String GAME_ACCOUNT = "", GAME_SERVER = "", ROLE_ID = "", ROLE_NAME = "";
	/* 訂單 */
	static String PAYKEY = "", ORDER_ID_870 = "", ORDERID4399 = "", CALLBACKINFO = "";

	/* 儲值頁的 billing helper */
	static IabHelper bp2;
	private static Activity payActivity;
	/**
	 * Picks which helper and activity a purchase uses: bp2 and payActivity when true,
	 * StoreProcesser.mHelper and StoreProcesser.context otherwise.
	 */
	private static boolean payPage = false;
	/**
	 * Set just before a purchase flow starts. purchaseFinished reads it to post the receipt
	 * directly instead of keeping the purchase for onSendResult.
	 */
	private static boolean testPurchase = false;
	/* 購買完成, 等 onSendResult 送出 */
	private static Purchase finished;
	/**
	 * Application context from dataLoad, so the static field does not hold on to an Activity.
	 */
	private static Context context;

	/**
	 * Receives reply values keyed by the resultKeys given to post. It is called on the main
	 * thread, and only when the reply parses as JSON.
	 */
	interface ResultListener {
		void onResult(Map<String, String> result);
	}

	public static void dataLoad(Context ctx, boolean debug) {
		context = ctx.getApplicationContext();
		ISDEBUG = debug ? "1" : "0";
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Reading IMEI and IMSI needs the phone-state permission; without it the SecurityException
		// is logged and both keep their previous values.
		try {
			IMEI = orEmpty(tm.getDeviceId());
			IMSI = orEmpty(tm.getSubscriberId());
		} catch (SecurityException e) {
			Log.v(TAG, "phone state: " + e.getMessage());
		}
		ANDROID_ID = orEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
		Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
		// Only the first Google account is used; with no account the name is empty.
		GOOGLE_ACCOUNT = accounts.length > 0 ? accounts[0].name : "";
		BUILD_ID = Build.ID;
		DEVICE_ID = deviceId(context);
		DEVICE_TYPE = Build.MANUFACTURER;
		DEVICE_MODEL = Build.MODEL;
		BOARD = Build.BOARD;
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Uses the pixels of the current orientation, for example 1080x1920 in portrait.
		SCREENSIZE = dm.widthPixels + "x" + dm.heightPixels;
		DEVICE = Build.DEVICE;
		HARDWARE = Build.HARDWARE;
		BUILD_SERIAL = Build.SERIAL;
		DEVICE_VERSION = Build.VERSION.RELEASE;
		SDK_VERSION = String.valueOf(Build.VERSION.SDK_INT);
		INCREMENTAL = Build.VERSION.INCREMENTAL;
		NETWORK_TYPE = networkType(context);
		WifiInfo wifi = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
		// A null connection info or a null MAC both become an empty string.
		MAC_ADDR = wifi == null ? "" : orEmpty(wifi.getMacAddress());
		BUILD_BRAND = Build.BRAND;
		// A missing package or any other error leaves PACKAGE_VERSION empty rather than aborting
		// dataLoad.
		try {
			PACKAGE_VERSION = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			PACKAGE_VERSION = "";
		}
	}

	/** 裝置碼: IMEI, 沒有則 ANDROID_ID, 都沒有則 15 個 0 */
	static String deviceId(Context ctx) {
		String id = "";
		try {
			id = orEmpty(((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId());
		} catch (SecurityException e) {
			Log.v(TAG, "device id: " + e.getMessage());
		}
		// Falls back to ANDROID_ID both when IMEI is null and when the permission is denied.
		if (id.equals("")) {
			id = orEmpty(Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID));
		}
		return id.equals("") ? "000000000000000" : id;
	}

	static String networkType(Context ctx) {
		NetworkInfo info = ((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info == null ? "NONE" : info.getTypeName();
	}

	static String privateIp(Context ctx) {
		WifiInfo wifi = ((WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
		int ip = wifi == null ? 0 : wifi.getIpAddress();
		// The Wi-Fi address int keeps the first octet in its lowest byte, so bytes are read from
		// low to high; 0x0100A8C0 gives 192.168.0.1. With no connection info the result is
		// 0.0.0.0.
		return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
	}

	private static String orEmpty(String s) {
		return s == null ? "" : s;
	}

	/** 上次選擇的語言, 沒有則依裝置語言 ("zh" 或 "en") */
	public static void LanguageType() {
		String language = context.getSharedPreferences("gameSave", Context.MODE_PRIVATE).getString("Language", "");
		if (language.equals("")) {
			// Any device language other than Chinese becomes English; the chosen value is not
			// saved back to the preferences here.
			language = Locale.getDefault().getLanguage().equals("zh") ? "zh" : "en";
		}
		DataStorage.setlanguagecontry(language);
	}

	public static void getGameData() {
		post("getGameData", Parameters.URLGameData, Parameters.getGameData, Parameters.getGameDataResult,
				new HashMap<String, String>(), new ResultListener() {
					public void onResult(Map<String, String> result) {
						// These fields feed later calls: GAME goes into CardPage URLs and
						// GOOGLE_KEY into each IabHelper. Calls made before this reply arrives
						// still see the old values.
						GOOGLE_KEY = result.get(Parameters.GOOGLE_KEY);
						GAME = result.get(Parameters.GAME);
						PAY_SITE = result.get(Parameters.PAY_SITE);
					}
				});
	}

	public static void onDeviceStart() {
		post("DeviceStart", Parameters.URLspInsertDeviceStart, Parameters.spInsertDeviceStart,
				Parameters.spInsertDeviceStartResult, new HashMap<String, String>(), null);
	}

	public static void onPlatformReg(String user) {
		platform("PlatformReg", Parameters.URLspInsertPlatformReg, Parameters.spInsertPlatformReg,
				Parameters.spInsertPlatformRegResult, user);
	}

	public static void onPlatformLogin(String user) {
		platform("PlatformLogin", Parameters.URLspInsertPlatformLogin, Parameters.spInsertPlatformLogin,
				Parameters.spInsertPlatformLoginResult, user);
	}

	/** 記下平台帳號, 並保留回傳的 USER_ID */
	private static void platform(String action, String url, String[] keys, String[] resultKeys, String user) {
		// USER_NAME is set before posting, so this request's device values already carry the new
		// name, while USER_ID holds the old one until the reply.
		USER_NAME = user;
		post(action, url, keys, resultKeys, given(Parameters.USER_NAME, user), new ResultListener() {
			public void onResult(Map<String, String> result) {
				USER_ID = result.get(Parameters.USER_ID);
			}
		});
	}

	public static void onGameSelectServer(String gameAccount) {
		post("GameSelectServer", Parameters.URLspInsertGameSelectServer, Parameters.spInsertGameSelectServer,
				Parameters.spInsertGameSelectServerResult, given(Parameters.GAME_ACCOUNT, gameAccount), null);
	}

	public static void onGameLoginToServer(String gameAccount, String server) {
		post("GameLoginToServer", Parameters.URLspInsertGameLoginToServer, Parameters.spInsertGameLoginToServer,
				Parameters.spInsertGameLoginToServerResult,
				given(Parameters.GAME_ACCOUNT, gameAccount, Parameters.GAME_SERVER, server), null);
	}

	public static void onGameRole(String gameAccount, String server, String roleId, String roleName) {
		post("GameRole", Parameters.URLspInsertGameRole, Parameters.spInsertGameRole, Parameters.spInsertGameRoleResult,
				given(Parameters.GAME_ACCOUNT, gameAccount, Parameters.GAME_SERVER, server, Parameters.ROLE_ID, roleId,
						Parameters.ROLE_NAME, roleName), null);
	}

	public static void onGameRoleLogin(String gameAccount, String server, String roleId, String roleName) {
		post("GameRoleLogin", Parameters.URLspInsertGameRoleLogin, Parameters.spInsertGameRoleLogin,
				Parameters.spInsertGameRoleLoginResult,
				given(Parameters.GAME_ACCOUNT, gameAccount, Parameters.GAME_SERVER, server, Parameters.ROLE_ID, roleId,
						Parameters.ROLE_NAME, roleName), null);
	}

	public static void onRoleLevelUp(String gameAccount, String server, String roleId, String roleName, String roleLevel) {
		post("RoleLevelUp", Parameters.URLspInsertRoleLevelUp, Parameters.spInsertRoleLevelUp,
				Parameters.spInsertRoleLevelUpResult,
				given(Parameters.GAME_ACCOUNT, gameAccount, Parameters.GAME_SERVER, server, Parameters.ROLE_ID, roleId,
						Parameters.ROLE_NAME, roleName, Parameters.ROLE_LEVEL, roleLevel), null);
	}

	/** 角色在線狀態; 記下角色, onStart/onStop 再以同一角色送出 */
	public static void heartBeat(String server, String gameAccount, String roleId, String roleName, String isOnline) {
		GAME_SERVER = server;
		GAME_ACCOUNT = gameAccount;
		ROLE_ID = roleId;
		ROLE_NAME = roleName;
		post("HeartBeat", Parameters.URLHeartBeat, Parameters.spHeartBeat, Parameters.spHeartBeatResult,
				given(Parameters.GAME_ACCOUNT, gameAccount, Parameters.GAME_SERVER, server, Parameters.ROLE_ID, roleId,
						Parameters.ROLE_NAME, roleName, "IS_ONLINE", isOnline), null);
	}

	public static void onStart() {
		// Nothing is sent until a role id has been recorded by heartBeat; onStart reports "1" and
		// onStop reports "0".
		if (!ROLE_ID.equals("")) {
			heartBeat(GAME_SERVER, GAME_ACCOUNT, ROLE_ID, ROLE_NAME, "1");
		}
	}

	public static void onStop() {
		if (!ROLE_ID.equals("")) {
			heartBeat(GAME_SERVER, GAME_ACCOUNT, ROLE_ID, ROLE_NAME, "0");
		}
	}

	public static void onGetOrderId4399(String gameAccount, String server, String roleId) {
		post("GetOrderId4399", Parameters.URLGetOrderId4399, Parameters.GetOrderId4399, Parameters.GetOrderId4399Result,
				given(Parameters.GAME_ACCOUNT, gameAccount, Parameters.GAME_SERVER, server, Parameters.ROLE_ID, roleId),
				new ResultListener() {
					public void onResult(Map<String, String> result) {
						// post puts only the keys listed in Parameters.GetOrderId4399Result into
						// the map, so any other name read here gives null.
						ORDERID4399 = result.get("orderId4399");
						CALLBACKINFO = result.get("callbackInfo");
					}
				});
	}

	/** 向平台取得訂單, 再以 "帳號:訂單" 為 payload 開始 Google 購買 */
	public static void onBuyProductExtend(String gameAccount, final String productId, String server, String roleId,
			String roleName, String orderId4399, String callBackInfo) {
		post("BuyProduct4399", Parameters.URLBuyProduct4399, Parameters.BuyProduct4399, Parameters.BuyProduct4399Result,
				given(Parameters.GAME_ACCOUNT, gameAccount, Parameters.GAME_SERVER, server, Parameters.ROLE_ID, roleId,
						Parameters.ROLE_NAME, roleName, "PRODUCT_ID", productId, "orderId4399", orderId4399,
						"callBackInfo", callBackInfo),
				new ResultListener() {
					public void onResult(Map<String, String> result) {
						// A negative RESULT stops here: no order fields are stored and no purchase
						// starts.
						if (Integer.parseInt(result.get(Parameters.RESULT)) < 0) {
							Log.v(TAG, "BuyProduct4399 failed: " + result);
							return;
						}
						PAYKEY = result.get(Parameters.PAYKEY);
						ORDER_ID_870 = result.get("ORDER_ID_870");
						// Clearing testPurchase makes purchaseFinished keep this purchase for
						// onSendResult instead of posting it as a test receipt.
						testPurchase = false;
						// The payload joins user name and order id; for example, user "abc" and
						// order "42" give "abc:42".
						helper().launchPurchaseFlow(payPage ? payActivity : (Activity) StoreProcesser.context, productId,
								RC_REQUEST, purchaseFinished, USER_NAME + ":" + ORDER_ID_870);
					}
				});
	}

	/** 測試購買: 收據以 Post_Parameters.postData_GoogleReceive 送出 */
	public static void testgp(final String productId) {
		// A fresh helper replaces StoreProcesser.mHelper and payPage is cleared, so helper() and
		// handleActivityResult route to this helper.
		final IabHelper helper = new IabHelper(StoreProcesser.context, GOOGLE_KEY);
		StoreProcesser.mHelper = helper;
		payPage = false;
		helper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				if (result.isSuccess()) {
					testPurchase = true;
					// The purchase starts only after a successful setup; a failed setup does
					// nothing further.
					helper.launchPurchaseFlow((Activity) StoreProcesser.context, productId, RC_REQUEST, purchaseFinished,
							USER_NAME + ":test");
				}
			}
		});
	}

	/**
	 * Chooses from payPage, so activity results and consumption go to the same helper that
	 * launched the purchase.
	 */
	private static IabHelper helper() {
		return payPage ? bp2 : StoreProcesser.mHelper;
	}

	private static IabHelper.OnIabPurchaseFinishedListener purchaseFinished = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, final Purchase purchase) {
			Log.v(TAG, "purchase finished: " + result);
			// Failed or cancelled purchases are neither stored nor consumed.
			if (result.isFailure()) {
				return;
			}
			if (testPurchase) {
				testPurchase = false;
				// The receipt is posted on its own thread, apart from the thread that runs this
				// listener.
				new Thread(new Runnable() {
					public void run() {
						new Post_Parameters().postData_GoogleReceive(new String[] { GOOGLE_ACCOUNT, USER_ID, USER_NAME,
								GAME, GAME_ACCOUNT, GAME_SERVER, ROLE_ID, ROLE_NAME, purchase.getSku(),
								purchase.getOrderId(), purchase.getToken(), purchase.getSignature(),
								purchase.getDeveloperPayload(), purchase.getPurchaseTime() + "", ORDER_ID_870,
								purchase.getOriginalJson() });
					}
				}).start();
			} else {
				// Only the latest purchase is kept; a second one before onSendResult replaces the
				// first.
				finished = purchase;
			}
			// The purchase is consumed right away so the same product can be bought again;
			// consumption does not wait for onSendResult.
			helper().consumeAsync(purchase, new IabHelper.OnConsumeFinishedListener() {
				public void onConsumeFinished(Purchase purchase, IabResult result) {
					Log.v(TAG, "consumed: " + result);
				}
			});
		}
	};

	public static boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		IabHelper helper = helper();
		// Returns false when no helper exists, so the caller can handle the result itself.
		return helper != null && helper.handleActivityResult(requestCode, resultCode, data);
	}

	/** 購買完成後, 將結果送到平台 (SendResult) */
	public static void onSendResult(int requestCode, int resultCode, Intent data) {
		// Each stored purchase is sent at most once: finished is cleared before posting, so
		// repeated calls send nothing.
		if (finished == null) {
			return;
		}
		Purchase purchase = finished;
		finished = null;
		post("SendResult", Parameters.URLSendResult, Parameters.SendResult, Parameters.SendResultResult,
				given(Parameters.PAYKEY, PAYKEY, "ORDER_ID_870", ORDER_ID_870, "ORDER_ID_GOOGLE", purchase.getOrderId(),
						"PRODUCT_ID", purchase.getSku(), "PURCHASE_TIME", purchase.getPurchaseTime() + "",
						"PAYLOAD", purchase.getDeveloperPayload(), "PURCHASE_TOKEN", purchase.getToken(),
						"PURCHASE_DATA", purchase.getOriginalJson(), "SIGNATURE", purchase.getSignature()), null);
	}

	/** 儲值頁自己的 billing helper */
	public static void setBp2(Context ctx) {
		// ctx must be an Activity; it launches purchases while payPage is true.
		payActivity = (Activity) ctx;
		// Reads GOOGLE_KEY at this moment, so the helper only gets the key if getGameData's reply
		// has already arrived.
		bp2 = new IabHelper(ctx, GOOGLE_KEY);
		bp2.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				Log.v(TAG, "bp2 setup: " + result);
			}
		});
	}

	public static void setPayPage(boolean flag) {
		payPage = flag;
	}

	/**
	 * Only StoreProcesser.mHelper is released here; bp2 is left as it is.
	 */
	public static void release() {
		if (StoreProcesser.mHelper != null) {
			StoreProcesser.mHelper.release();
			StoreProcesser.mHelper = null;
		}
	}

	private static Map<String, String> given(String... keyValues) {
		Map<String, String> map = new HashMap<String, String>();
		// Reads key-value pairs, so the argument count must be even, or the last key throws
		// ArrayIndexOutOfBoundsException. A repeated key keeps its later value.
		for (int i = 0; i < keyValues.length; i += 2) {
			map.put(keyValues[i], keyValues[i + 1]);
		}
		return map;
	}

	/** 裝置資料, 依 Parameters 的 key 名稱 */
	private static Map<String, String> deviceValues() {
		// Values are read at call time, so field changes show up in the next post; ISDEBUG,
		// ANDROID_ID and IMSI use literal key names.
		return given("ISDEBUG", ISDEBUG, "ANDROID_ID", ANDROID_ID, "IMSI", IMSI,
				Parameters.GOOGLE_ADVERTISINGID, GOOGLE_ADVERTISINGID, Parameters.GOOGLE_ACCOUNT, GOOGLE_ACCOUNT,
				Parameters.PACKAGE_GUID, PACKAGE_GUID, Parameters.PACKAGE_NAME, PACKAGE_NAME, Parameters.BUILD_ID, BUILD_ID,
				Parameters.DEVICE_ID, DEVICE_ID, Parameters.DEVICE_TYPE, DEVICE_TYPE, Parameters.DEVICE_MODEL, DEVICE_MODEL,
				Parameters.BOARD, BOARD, Parameters.SCREENSIZE, SCREENSIZE, Parameters.DEVICE, DEVICE,
				Parameters.HARDWARE, HARDWARE, Parameters.BUILD_SERIAL, BUILD_SERIAL,
				Parameters.DEVICE_VERSION, DEVICE_VERSION, Parameters.SDK_VERSION, SDK_VERSION,
				Parameters.INCREMENTAL, INCREMENTAL, Parameters.NETWORK_TYPE, NETWORK_TYPE, Parameters.IMEI, IMEI,
				Parameters.MAC_ADDR, MAC_ADDR, Parameters.BUILD_BRAND, BUILD_BRAND,
				Parameters.PACKAGE_VERSION, PACKAGE_VERSION, Parameters.USER_ID, USER_ID, Parameters.USER_NAME, USER_NAME);
	}

	/**
	 * 送出一個 Parameters 陣列: 值依 key 名稱取自裝置資料與 given, TIME 為現在 (秒),
	 * AUTHKEY 為 PAYMENT_KEY 加上它前面所有值的 MD5。在背景執行, 結果在主執行緒交給 listener。
	 */
	private static void post(String action, String url, String[] keys, String[] resultKeys, Map<String, String> given,
			ResultListener listener) {
		Map<String, String> values = deviceValues();
		// Call-specific values override device values with the same key, such as the USER_NAME
		// passed by platform.
		values.putAll(given);
		values.put(Parameters.TIME, String.valueOf(System.currentTimeMillis() / 1000));
		StringBuilder sign = new StringBuilder(PAYMENT_KEY);
		String[] data = new String[keys.length];
		for (int i = 0; i < keys.length; i++) {
			// The hash covers PAYMENT_KEY plus the values of all keys before AUTHKEY, in order.
			// For keys [A, B, AUTHKEY, C] with values a and b it is md5(PAYMENT_KEY + "ab"); C
			// does not affect it.
			if (keys[i].equals(Parameters.AUTHKEY)) {
				values.put(Parameters.AUTHKEY, Tools.md5(sign.toString()));
			}
			// Keys with no value are sent as empty strings, so data always has one entry per key.
			data[i] = orEmpty(values.get(keys[i]));
			sign.append(data[i]);
		}
		// THREAD_POOL_EXECUTOR lets several posts run at once instead of queuing on AsyncTask's
		// serial default.
		new MyAsyncTask(action, url, keys, resultKeys, listener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, data);
	}

	static class MyAsyncTask extends AsyncTask<String, Integer, String> {
		private final String action, url;
		private final String[] keys, resultKeys;
		private final ResultListener listener;

		MyAsyncTask(String action, String url, String[] keys, String[] resultKeys, ResultListener listener) {
			this.action = action;
			this.url = url;
			this.keys = keys;
			this.resultKeys = resultKeys;
			this.listener = listener;
		}

		@Override
		protected String doInBackground(String... values) {
			// values line up with keys by index, as post built them.
			return new Post_Parameters2().postData(action, url, keys, values);
		}

		@Override
		protected void onPostExecute(String response) {
			Log.v(TAG, action + ": " + response);
			try {
				// A response that is not JSON is printed and the listener is not called.
				JSONObject object = new JSONObject(response);
				Map<String, String> result = new HashMap<String, String>();
				for (String key : resultKeys) {
					// optString gives "" for a key missing from the reply, so every result key is
					// present in the map.
					result.put(key, object.optString(key));
				}
				if (listener != null) {
					listener.onResult(result);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
