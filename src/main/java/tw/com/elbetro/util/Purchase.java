/*
 * Wraps one purchase's JSON data and its signature, parsing the JSON once and reading fields from
 * it on demand.
 */
package tw.com.elbetro.util;

import org.json.JSONException;
import org.json.JSONObject;

/** 一筆 Google Play 購買 (INAPP_PURCHASE_DATA 與其簽名) */
public class Purchase {
	private final String mOriginalJson;
	private final String mSignature;
	private final JSONObject o;

	public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
		mOriginalJson = jsonPurchaseInfo;
		mSignature = signature;
		// Parsing in the constructor means malformed data fails here with JSONException, which
		// IabHelper turns into -1002.
		o = new JSONObject(jsonPurchaseInfo);
	}

	public String getOrderId() {
		// The opt getters return "" or 0 for a missing field instead of throwing.
		return o.optString("orderId");
	}

	public String getSku() {
		return o.optString("productId");
	}

	public long getPurchaseTime() {
		return o.optLong("purchaseTime");
	}

	public String getDeveloperPayload() {
		return o.optString("developerPayload");
	}

	public String getToken() {
		return o.optString("purchaseToken");
	}

	public String getOriginalJson() {
		return mOriginalJson;
	}

	public String getSignature() {
		return mSignature;
	}
}
