package com.iflytek.cloud;

/** Stand-in for iFlytek's init callback (speech service, not rebuilt here). */
public interface InitListener {
	void onInit(int code);
}
