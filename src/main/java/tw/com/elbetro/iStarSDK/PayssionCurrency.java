/*
 * Builds the list of purchasable amounts for the payment method held in Storage.idtype, and
 * records that list's currency in Storage. One if/else chain compares idtype against fixed keys.
 * The matching branch parses a single-quoted JSON literal with org.json's lenient JSONArray
 * parser, turns it back into standard double-quoted JSON with toString(), and then calls
 * Storage.setCurrency with the list's currency code. Each element has AmountName, a display label
 * with price, currency and diamond count, and Amount, the bare price kept as a string. An idtype
 * not named in the chain falls through to a USD list.
 */
package tw.com.elbetro.iStarSDK;

import org.json.JSONArray;
import org.json.JSONException;

public class PayssionCurrency {

	/**
	 * Returns the serialized array, or "" if the chosen literal throws JSONException. A null
	 * Storage.idtype throws NullPointerException at the first comparison. Only one branch runs, so
	 * result never holds more than one array. setCurrency sits after the parse inside each try, so
	 * a failed parse returns "" and leaves whatever currency an earlier call stored.
	 */
	public static String BuildJson() {
		String result = "";
		JSONArray jsonArray;
		String jsonStr;
		// Keys are compared with equals, so matching is exact and case-sensitive; a key spelled
		// with different case skips every named branch and gets USD pricing.
		if (Storage.idtype.equals("indihome_id") || Storage.idtype.equals("telkomsel_id")) {
			try {
				// JSONArray accepts the single quotes used in this literal, and toString() below
				// emits double quotes, so callers get standard JSON rather than this text. The
				// first tier pairs 5000 IDR with 24 diamonds and has Amount '5000'.
				jsonArray = new JSONArray("[{'AmountName':'5000 IDR(24 Diamonds)','Amount':'5000'},{'AmountName':'10000 IDR(48 Diamonds)','Amount':'10000'},{'AmountName':'25000 IDR(120 Diamonds)','Amount':'25000'},{'AmountName':'50000 IDR(240 Diamonds)','Amount':'50000'},{'AmountName':'100000 IDR(480 Diamonds)','Amount':'100000'}]");
				jsonStr = jsonArray.toString();
				result += jsonStr;
				// Runs only after the literal has parsed and been appended, so Storage's currency
				// matches the returned list whenever this branch succeeds.
				Storage.setCurrency("IDR");
			} catch (JSONException e) {
				// A parse failure is only printed; control then reaches the return with result
				// still "".
				e.printStackTrace();
			}

		} else if (Storage.idtype.equals("sevelin_id")) {
			try {
				// Four tiers starting at 10000 IDR; unlike the branch above, there is no 5000
				// tier.
				jsonArray = new JSONArray("[{'AmountName':'10000 IDR(48 Diamonds)','Amount':'10000'},{'AmountName':'20000 IDR(96 Diamonds)','Amount':'20000'},{'AmountName':'50000 IDR(240 Diamonds)','Amount':'50000'},{'AmountName':'100000 IDR(480 Diamonds)','Amount':'100000'}]");
				jsonStr = jsonArray.toString();
				result += jsonStr;
				Storage.setCurrency("IDR");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (Storage.idtype.equals("smartfren_id")) {
			try {
				// Six tiers; 60000 IDR appears only in this list.
				jsonArray = new JSONArray("[{'AmountName':'5000 IDR(24 Diamonds)','Amount':'5000'},{'AmountName':'10000 IDR(48 Diamonds)','Amount':'10000'},{'AmountName':'20000 IDR(96 Diamonds)','Amount':'20000'},{'AmountName':'50000 IDR(240 Diamonds)','Amount':'50000'},{'AmountName':'60000 IDR(280 Diamonds)','Amount':'60000'},{'AmountName':'100000 IDR(480 Diamonds)','Amount':'100000'}]");
				jsonStr = jsonArray.toString();
				result += jsonStr;
				Storage.setCurrency("IDR");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (Storage.idtype.equals("mandiriecash_id")) {
			try {
				// Tiers run up to 500000 IDR (2400 diamonds) at a steady 48 diamonds per 10000
				// IDR, e.g. 200000 / 10000 * 48 = 960.
				jsonArray = new JSONArray("[{'AmountName':'10000 IDR(48 Diamonds)','Amount':'10000'},{'AmountName':'20000 IDR(96 Diamonds)','Amount':'20000'},{'AmountName':'50000 IDR(240 Diamonds)','Amount':'50000'},{'AmountName':'100000 IDR(480 Diamonds)','Amount':'100000'},{'AmountName':'200000 IDR(960 Diamonds)','Amount':'200000'},{'AmountName':'500000 IDR(2400 Diamonds)','Amount':'500000'}]");
				jsonStr = jsonArray.toString();
				result += jsonStr;
				Storage.setCurrency("IDR");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (Storage.idtype.equals("truemoney_th")) {
			try {
				// In every THB tier the diamond count is twice the baht amount, e.g. 90 THB gives
				// 180 diamonds.
				jsonArray = new JSONArray("[{'AmountName':'50 THB(100 Diamonds)','Amount':'50'},{'AmountName':'90 THB(180 Diamonds)','Amount':'90'},{'AmountName':'150 THB(300 Diamonds)','Amount':'150'}," +
						"{'AmountName':'300 THB(600 Diamonds)','Amount':'300'},{'AmountName':'500 THB(1000 Diamonds)','Amount':'500'},{'AmountName':'1000 THB(2000 Diamonds)','Amount':'1000'}]");
				jsonStr = jsonArray.toString();
				result += jsonStr;
				Storage.setCurrency("THB");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (Storage.idtype.equals("mobifone_vn") || Storage.idtype.equals("vinaphone_vn")
				|| Storage.idtype.equals("vcoin_vn") || Storage.idtype.equals("telcovoucher_vn")) {
			try {
				// Four keys share this VND list, at 26 diamonds per 10000 VND, e.g. 300000 VND
				// gives 30 * 26 = 780.
				jsonArray = new JSONArray("[{'AmountName':'10000 VND(26 Diamonds)','Amount':'10000'},{'AmountName':'20000 VND(52 Diamonds)','Amount':'20000'},{'AmountName':'50000 VND(130 Diamonds)','Amount':'50000'}," +
						"{'AmountName':'100000 VND(260 Diamonds)','Amount':'100000'},{'AmountName':'200000 VND(520 Diamonds)','Amount':'200000'},{'AmountName':'300000 VND(780 Diamonds)','Amount':'300000'},{'AmountName':'500000 VND(1300 Diamonds)','Amount':'500000'}]");
				jsonStr = jsonArray.toString();
				result += jsonStr;
				Storage.setCurrency("VND");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (Storage.idtype.equals("doku_id") || Storage.idtype.equals("711_id")) {
			try {
				// Nine tiers, all at 205 IDR per diamond, e.g. 123000 / 600 = 205. The + only
				// splits the literal across source lines.
				jsonArray = new JSONArray("[{'AmountName':'24600 IDR(120 Diamonds)','Amount':'24600'},{'AmountName':'61500 IDR(300 Diamonds)','Amount':'61500'},{'AmountName':'73800 IDR(360 Diamonds)','Amount':'73800'},{'AmountName':'123000 IDR(600 Diamonds)','Amount':'123000'}," +
						"{'AmountName':'254200 IDR(1240 Diamonds)','Amount':'254200'},{'AmountName':'389500 IDR(1900 Diamonds)','Amount':'389500'},{'AmountName':'656000 IDR(3200 Diamonds)','Amount':'656000'},{'AmountName':'1328400 IDR(6480 Diamonds)','Amount':'1328400'},{'AmountName':'3985200 IDR(19440 Diamonds)','Amount':'3985200'}]");
				jsonStr = jsonArray.toString();
				result += jsonStr;
				Storage.setCurrency("IDR");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (Storage.idtype.equals("bolt_id")) {
			try {
				// The same tiers as the doku_id/711_id list without the final 3985200 tier, giving
				// eight entries.
				jsonArray = new JSONArray("[{'AmountName':'24600 IDR(120 Diamonds)','Amount':'24600'},{'AmountName':'61500 IDR(300 Diamonds)','Amount':'61500'},{'AmountName':'73800 IDR(360 Diamonds)','Amount':'73800'},{'AmountName':'123000 IDR(600 Diamonds)','Amount':'123000'}," +
						"{'AmountName':'254200 IDR(1240 Diamonds)','Amount':'254200'},{'AmountName':'389500 IDR(1900 Diamonds)','Amount':'389500'},{'AmountName':'656000 IDR(3200 Diamonds)','Amount':'656000'},{'AmountName':'1328400 IDR(6480 Diamonds)','Amount':'1328400'}]");
				jsonStr = jsonArray.toString();
				result += jsonStr;
				Storage.setCurrency("IDR");
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else if (Storage.idtype.equals("alfamart_id")) {
			try {
				// Seven tiers from 61500 to 1328400 IDR, without the 24600 and 3985200 tiers of
				// the doku_id list.
				jsonArray = new JSONArray("[{'AmountName':'61500 IDR(300 Diamonds)','Amount':'61500'},{'AmountName':'73800 IDR(360 Diamonds)','Amount':'73800'},{'AmountName':'123000 IDR(600 Diamonds)','Amount':'123000'}," +
						"{'AmountName':'254200 IDR(1240 Diamonds)','Amount':'254200'},{'AmountName':'389500 IDR(1900 Diamonds)','Amount':'389500'},{'AmountName':'656000 IDR(3200 Diamonds)','Amount':'656000'},{'AmountName':'1328400 IDR(6480 Diamonds)','Amount':'1328400'}]");
				jsonStr = jsonArray.toString();
				result += jsonStr;
				Storage.setCurrency("IDR");
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else if (Storage.idtype.equals("atm_id")) {
			try {
				// The alfamart_id tiers plus the 3985200 IDR tier, giving eight entries.
				jsonArray = new JSONArray("[{'AmountName':'61500 IDR(300 Diamonds)','Amount':'61500'},{'AmountName':'73800 IDR(360 Diamonds)','Amount':'73800'},{'AmountName':'123000 IDR(600 Diamonds)','Amount':'123000'}," +
						"{'AmountName':'254200 IDR(1240 Diamonds)','Amount':'254200'},{'AmountName':'389500 IDR(1900 Diamonds)','Amount':'389500'},{'AmountName':'656000 IDR(3200 Diamonds)','Amount':'656000'},{'AmountName':'1328400 IDR(6480 Diamonds)','Amount':'1328400'}," +
						"{'AmountName':'3985200 IDR(19440 Diamonds)','Amount':'3985200'}]");
				jsonStr = jsonArray.toString();
				result += jsonStr;
				Storage.setCurrency("IDR");
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else if (Storage.idtype.equals("otc_th")) {
			try {
				// Nine THB tiers, each giving twice the baht amount in diamonds, e.g. 620 THB
				// gives 1240.
				jsonArray = new JSONArray("[{'AmountName':'60 THB(120 Diamonds)','Amount':'60'},{'AmountName':'150 THB(300 Diamonds)','Amount':'150'},{'AmountName':'180 THB(360 Diamonds)','Amount':'180'}," +
						"{'AmountName':'300 THB(600 Diamonds)','Amount':'300'},{'AmountName':'620 THB(1240 Diamonds)','Amount':'620'},{'AmountName':'950 THB(1900 Diamonds)','Amount':'950'},{'AmountName':'1600 THB(3200 Diamonds)','Amount':'1600'}," +
						"{'AmountName':'3240 THB(6480 Diamonds)','Amount':'3240'},{'AmountName':'9720 THB(19440 Diamonds)','Amount':'9720'}]");
				jsonStr = jsonArray.toString();
				result += jsonStr;
				Storage.setCurrency("THB");
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else if (Storage.idtype.equals("m1_sg")) {
			try {
				// Seven SGD tiers with whole-dollar Amount values from 3 to 64.
				jsonArray = new JSONArray("[{'AmountName':'3 SGD(150 Diamonds)','Amount':'3'},{'AmountName':'6 SGD(300 Diamonds)','Amount':'6'},{'AmountName':'7 SGD(360 Diamonds)','Amount':'7'},{'AmountName':'12 SGD(600 Diamonds)','Amount':'12'}," +
						"{'AmountName':'25 SGD(1240 Diamonds)','Amount':'25'},{'AmountName':'38 SGD(1900 Diamonds)','Amount':'38'},{'AmountName':'64 SGD(3200 Diamonds)','Amount':'64'}]");
				jsonStr = jsonArray.toString();
				result += jsonStr;
				Storage.setCurrency("SGD");
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else if (Storage.idtype.equals("starhub_sg")) {
			try {
				// The m1_sg tiers without the 64 SGD tier, giving six entries.
				jsonArray = new JSONArray("[{'AmountName':'3 SGD(150 Diamonds)','Amount':'3'},{'AmountName':'6 SGD(300 Diamonds)','Amount':'6'},{'AmountName':'7 SGD(360 Diamonds)','Amount':'7'},{'AmountName':'12 SGD(600 Diamonds)','Amount':'12'}," +
						"{'AmountName':'25 SGD(1240 Diamonds)','Amount':'25'},{'AmountName':'38 SGD(1900 Diamonds)','Amount':'38'}]");
				jsonStr = jsonArray.toString();
				result += jsonStr;
				Storage.setCurrency("SGD");
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else if (!Storage.idtype.equals("singpost_sg") && !Storage.idtype.equals("enets_sg")) {
			try {
				// Nine USD tiers. Amounts with decimals such as '1.99' are quoted in the literal,
				// so they stay strings in the output.
				jsonArray = new JSONArray("[{'AmountName':'1.99 USD(120 Diamonds)','Amount':'1.99'},{'AmountName':'4.99 USD(300 Diamonds)','Amount':'4.99'},{'AmountName':'5.99 USD(360 Diamonds)','Amount':'5.99'},{'AmountName':'9.99 USD(600 Diamonds)','Amount':'9.99'}," +
						"{'AmountName':'19.99 USD(1240 Diamonds)','Amount':'19.99'},{'AmountName':'29.99 USD(1900 Diamonds)','Amount':'29.99'},{'AmountName':'49.99 USD(3200 Diamonds)','Amount':'49.99'},{'AmountName':'99.99 USD(6480 Diamonds)','Amount':'99.99'}," +
						"{'AmountName':'299.99 USD(19440 Diamonds)','Amount':'299.99'}]");
				jsonStr = jsonArray.toString();
				result += jsonStr;
				Storage.setCurrency("USD");
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else {
			try {
				// Only singpost_sg and enets_sg reach this branch. Its list is the USD list above
				// without the 1.99 tier, giving eight entries.
				jsonArray = new JSONArray("[{'AmountName':'4.99 USD(300 Diamonds)','Amount':'4.99'},{'AmountName':'5.99 USD(360 Diamonds)','Amount':'5.99'},{'AmountName':'9.99 USD(600 Diamonds)','Amount':'9.99'}," +
						"{'AmountName':'19.99 USD(1240 Diamonds)','Amount':'19.99'},{'AmountName':'29.99 USD(1900 Diamonds)','Amount':'29.99'},{'AmountName':'49.99 USD(3200 Diamonds)','Amount':'49.99'},{'AmountName':'99.99 USD(6480 Diamonds)','Amount':'99.99'}," +
						"{'AmountName':'299.99 USD(19440 Diamonds)','Amount':'299.99'}]");
				jsonStr = jsonArray.toString();
				result += jsonStr;
				Storage.setCurrency("USD");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// Empty only after a JSONException, because every branch appends exactly one array when it
		// parses.
		return result;
	}
}
