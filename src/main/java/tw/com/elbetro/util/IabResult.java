/*
 * Holds one billing operation's code and a message that carries the code.
 */
package tw.com.elbetro.util;

/** 一次 billing 操作的結果: response code 與訊息 */
public class IabResult {
	private final int mResponse;
	private final String mMessage;

	public IabResult(int response, String message) {
		mResponse = response;
		// For example, code 0 with "Success" stores "Success (response: 0)"; toString adds
		// "IabResult: " in front.
		mMessage = message + " (response: " + response + ")";
	}

	public int getResponse() {
		return mResponse;
	}

	public String getMessage() {
		return mMessage;
	}

	/**
	 * Only code 0 counts as success, so every negative helper code is a failure.
	 */
	public boolean isSuccess() {
		return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	public String toString() {
		return "IabResult: " + mMessage;
	}
}
