/*
 * Keeps login-flow state in static fields that other classes read directly, and looks up resource
 * ids by name. setcontext must run first: it stores the context that getResourceId uses and fills
 * the device id, network type and private IP through DataCached.
 */
package tw.com.elbetro.iStarSDK;

import android.content.Context;

/**
 * 登入流程共用的狀態 (登入帳號、裝置資料) 與資源查詢。
 */
public class DataStorage {
	static Context Init_context;
	static StartGame.DialogListener Listener;
	/* 平台金鑰 (placeholder) */
	static final String PLATFORM_KEY = "YOUR_PLATFORM_KEY";
	static final String PlatformID = "facebook";
	static String deviceid = "";
	static String deviceToken = "";
	static String network = "";
	static String private_ip = "";
	static String languagecontry = "";
	static String userName = "";
	static String auToken = "";
	static String save_user = "";
	static String save_userAuthToken = "";
	static String Common_parameters = "";
	static String Common_parameters2 = "";
	static String reg_status = "";

	/** 記下 context, 並在第一個對話框出現前取得裝置資料 */
	public static void setcontext(Context context) {
		Init_context = context;
		deviceid = DataCached.deviceId(context);
		network = DataCached.networkType(context);
		private_ip = DataCached.privateIp(context);
	}

	public static void setListener(StartGame.DialogListener listener) {
		Listener = listener;
	}

	/** 依名稱取得本程式 package 內的資源 id */
	public static int getResourceId(String type, String name) {
		// getIdentifier returns 0 when no resource has that name, and callers pass that 0 straight
		// to findViewById or setContentView.
		return Init_context.getResources().getIdentifier(name, type, Init_context.getPackageName());
	}

	public static void setlanguagecontry(String language) {
		// null becomes empty, so checks such as languagecontry.equals("en") in CardPage do not
		// throw.
		languagecontry = language == null ? "" : language;
	}

	public static void setUserName(String name) {
		userName = name;
	}

	public static void setAuToken(String token) {
		auToken = token;
	}

	public static void setSaveUser(String user) {
		save_user = user;
	}

	public static void setSaveUserAuthToken(String token) {
		save_userAuthToken = token;
	}

	public static void setCommonparameters(String string) {
		Common_parameters = string;
	}

	public static void setCommonparameters2(String string) {
		Common_parameters2 = string;
	}

	public static void setRegstatus(String status) {
		reg_status = status;
	}
}
