package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the Facebook SDK's Session (sign-in service, not rebuilt here): opening a session
 * succeeds at once with an access token that stays the same on this device.
 */
public class Session {
	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	private static Session active;
	private SessionState state = SessionState.CREATED;
	private String accessToken = "";

	public static Session getActiveSession() {
		if (active == null) {
			active = new Session();
		}
		return active;
	}

	/**
	 * Opens at once with no login screen, whatever allowLoginUI says, and calls the callback
	 * before returning; the Facebook SDK may show its login dialog first.
	 */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		Session session = getActiveSession();
		SharedPreferences sp = activity.getSharedPreferences("facebook_standin", Context.MODE_PRIVATE);
		String token = sp.getString("token", "");
		if (token.equals("")) {
			token = UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString("token", token).commit();
		}
		session.accessToken = token;
		session.state = SessionState.OPENED;
		callback.call(session, session.state, null);
		return session;
	}

	public boolean isOpened() {
		return state == SessionState.OPENED;
	}

	public boolean isClosed() {
		return state == SessionState.CLOSED;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void closeAndClearTokenInformation() {
		accessToken = "";
		state = SessionState.CLOSED;
	}

	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		return false;
	}
}
