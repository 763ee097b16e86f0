package com.facebook;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for the Facebook SDK's AppEventsLogger (analytics service, not rebuilt here): each
 * event is written as one log line, tag "AppEventsLogger".
 */
public class AppEventsLogger {
	private static final String TAG = "AppEventsLogger";
	private final String appId;

	private AppEventsLogger(String appId) {
		this.appId = appId;
	}

	public static AppEventsLogger newLogger(Context context, String appId) {
		return new AppEventsLogger(appId);
	}

	public static void activateApp(Context context, String appId) {
		Log.i(TAG, appId + " activateApp");
	}

	/**
	 * Events are only logged here; the Facebook SDK sends them to Facebook.
	 */
	public void logEvent(String eventName, Bundle parameters) {
		Log.i(TAG, appId + " " + eventName + " " + parameters);
	}
}
