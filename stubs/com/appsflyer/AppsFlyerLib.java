/*
 * Only logs each call, whereas the AppsFlyer SDK sends its tracking to AppsFlyer.
 */
package com.appsflyer;

import android.content.Context;
import android.util.Log;

/** Stand-in for the AppsFlyer SDK (ad attribution service, not rebuilt here): logs each call. */
public class AppsFlyerLib {
	private static final String TAG = "AppsFlyer";

	public static void sendTracking(Context context) {
		Log.i(TAG, "sendTracking " + context.getPackageName());
	}

	public static void setAppsFlyerKey(String key) {
		Log.i(TAG, "setAppsFlyerKey " + key);
	}

	public static void setCurrencyCode(String currencyCode) {
		Log.i(TAG, "setCurrencyCode " + currencyCode);
	}
}
