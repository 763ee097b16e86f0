package com.iflytek.cloud;

import android.content.Context;

/** Stand-in for iFlytek's speech cloud utility (speech service, not rebuilt here): keeps the app id given. */
public class SpeechUtility {
	private final String params;

	private SpeechUtility(String params) {
		this.params = params;
	}

	public static SpeechUtility createUtility(Context context, String params) {
		return new SpeechUtility(params);
	}
}
