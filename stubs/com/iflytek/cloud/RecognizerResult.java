package com.iflytek.cloud;

/** Stand-in for iFlytek's recognizer result (speech service, not rebuilt here): one JSON text. */
public class RecognizerResult {
	private final String json;

	public RecognizerResult(String json) {
		this.json = json;
	}

	public String getResultString() {
		return json;
	}
}
