package com.google.ads.conversiontracking;

import android.content.Context;
import android.util.Log;

/** Stand-in for Google's AdWords conversion reporter (ad service, not rebuilt here): logs the report. */
public class AdWordsConversionReporter {
	/**
	 * Only logs; the real reporter sends the conversion to Google.
	 */
	public static void reportWithConversionId(Context context, String conversionId, String label, String value, boolean isRepeatable) {
		Log.i("AdWordsConversion", conversionId + " " + label + " " + value + " " + isRepeatable);
	}
}
