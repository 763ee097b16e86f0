package com.unity3d.player;

import android.util.Log;

/**
 * Stand-in for Unity's UnityPlayer (the Unity engine is the host and is not rebuilt here).
 * UnitySendMessage writes one log line per message, tag "Unity", so a run and a test can see
 * what the game receives.
 */
public class UnityPlayer {
	public static final String TAG = "Unity";

	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i(TAG, gameObject + "." + method + " " + message);
	}
}
