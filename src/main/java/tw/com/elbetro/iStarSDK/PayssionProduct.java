/*
 * Builds the list of payment methods offered for the category in Storage.Iap_type and a country
 * given by the caller. An outer chain tests Iap_type against four category strings, and an inner
 * chain tests the country. Each pair maps to one fixed literal, which org.json's lenient parser
 * reads and toString() writes back as standard JSON. Each entry pairs a display name with a
 * productid, and many productid values are the keys PayssionCurrency.BuildJson compares
 * Storage.idtype against, such as bolt_id or atm_id. Unlike PayssionCurrency, this method writes
 * nothing to Storage.
 */
package tw.com.elbetro.iStarSDK;

import org.json.JSONArray;
import org.json.JSONException;

public class PayssionProduct {

	/**
	 * country is a name such as "Malaysia" or "Global" and must be non-null. Returns a JSON array string of {name, productid}. It returns "" when Iap_type
	 * or the country has no entry here, or when a literal fails to parse.
	 */
	public static String BuildJson(String country) {
		String result = "";
		JSONArray jsonArray;
		String jsonStr;
		// Iap_type is tested first and must be non-null. When it matches none of the four strings,
		// country is never read, so even a null country then returns "" without error.
		if (Storage.Iap_type.equals("ATM")) {
			if (country.equals("Malaysia")) {
				try {
					// The productid values are unquoted tokens, which the lenient parser reads as
					// strings, so toString() writes them quoted, e.g. "fpx_my".
					jsonArray = new JSONArray("[{'name':'Myclear FPX','productid':fpx_my},{'name':'Hong Leong','productid':hlb_my},{'name':'Maybank2u','productid':maybank2u_my}," +
							"{'name':'CIMB Clicks','productid':cimb_my},{'name':'Affin Bank','productid':affinepg_my},{'name':'Am online','productid':amb_my},{'name':'RHB Now','productid':rhb_my}]");
					jsonStr = jsonArray.toString();
					result += jsonStr;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (country.equals("Singapore")) {
				try {
					jsonArray = new JSONArray("[{'name':'eNets','productid':enets_sg},{'name':'SAM by SingPost','productid':singpost_sg}]");
					jsonStr = jsonArray.toString();
					result += jsonStr;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (country.equals("Indonesia")) {
				try {
					// atm_id here is also the key of the eight-tier IDR price list in
					// PayssionCurrency.
					jsonArray = new JSONArray("[{'name':'ATMVA','productid':atmva_id},{'name':'ATM / Online Banking Payment ','productid':atm_id}]");
					jsonStr = jsonArray.toString();
					result += jsonStr;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (country.equals("Thailand")) {
				try {
					jsonArray = new JSONArray("[{'name':'Paysbuy','productid':paysbuy_th},{'name':'ATM, CVS or Bank Branch','productid':otc_th}]");
					jsonStr = jsonArray.toString();
					result += jsonStr;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (country.equals("Australia")) {
				try {
					// Australia appears under ATM, Cash and Cards, each with a different list, so
					// its result depends entirely on Iap_type.
					jsonArray = new JSONArray("[{'name':'Polipayment','productid':polipayment}]");
					jsonStr = jsonArray.toString();
					result += jsonStr;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else if (Storage.Iap_type.equals("Cash")) {

			if (country.equals("Malaysia")) {
				try {
					jsonArray = new JSONArray("[{'name':'Webcash','productid':webcash_my}]");
					jsonStr = jsonArray.toString();
					result += jsonStr;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (country.equals("Indonesia")) {
				try {
					// 711_id starts with digits but is not a valid number, so the parser keeps it
					// as the string "711_id" rather than failing.
					jsonArray = new JSONArray("[{'name':'DOKU','productid':doku_id},{'name':'Mandiri Ecash','productid':mandiriecash_id},{'name':'7-Eleven','productid':711_id}," +
							"{'name':'Alfamart','productid':alfamart_id}]");
					jsonStr = jsonArray.toString();
					result += jsonStr;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (country.equals("Philippines")) {
				try {
					jsonArray = new JSONArray("[{'name':'Dragonpay','productid':dragonpay_ph},{'name':'G-Cash','productid':gcash_ph},{'name':'7-Eleven','productid':711_ph}]");
					jsonStr = jsonArray.toString();
					result += jsonStr;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (country.equals("Vietnam")) {
				try {
					jsonArray = new JSONArray("[{'name':'Nganluong','productid':nganluong_vn}]");
					jsonStr = jsonArray.toString();
					result += jsonStr;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (country.equals("Australia") || country.equals("Global")) {
				try {
					// Australia and Global share this two-entry list under Cash.
					jsonArray = new JSONArray("[{'name':'CashU','productid':cashu},{'name':'OneCard','productid':onecard}]");
					jsonStr = jsonArray.toString();
					result += jsonStr;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else if (Storage.Iap_type.equals("Cards")) {
			// Three countries share this one-entry list. For example, "Cards" with "Philippines"
			// returns one entry, while "Cards" with "Malaysia" matches no country here and returns
			// "".
			if (country.equals("Singapore") || country.equals("Philippines") || country.equals("Australia")) {
				try {
					jsonArray = new JSONArray("[{'name':'CherryCredits','productid':cherrycredits}]");
					jsonStr = jsonArray.toString();
					result += jsonStr;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (country.equals("Indonesia")) {
				try {
					// Three of these productids, sevelin_id, smartfren_id and telkomsel_id, each
					// select their own IDR price list in PayssionCurrency.
					jsonArray = new JSONArray("[{'name':'Sevelin Voucher','productid':sevelin_id},{'name':'CherryCredits','productid':cherrycredits}," +
							"{'name':'Smartfren Voucher','productid':smartfren_id},{'name':'Telkomsel Voucher','productid':telkomsel_id}]");
					jsonStr = jsonArray.toString();
					result += jsonStr;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (country.equals("Vietnam")) {
				try {
					// Three of the four entries share productid telcovoucher_vn and differ only by
					// name.
					jsonArray = new JSONArray("[{'name':'CherryCredits','productid':cherrycredits}," +
							"{'name':'Mobifone','productid':telcovoucher_vn},{'name':'Vinaphone','productid':telcovoucher_vn},{'name':'VCoin','productid':telcovoucher_vn}]");
					jsonStr = jsonArray.toString();
					result += jsonStr;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (country.equals("Thailand")) {
				try {
					jsonArray = new JSONArray("[{'name':'Truemoney','productid':truemoney_th},{'name':'CherryCredits','productid':cherrycredits}]");
					jsonStr = jsonArray.toString();
					result += jsonStr;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (country.equals("Global")) {
				try {
					// Global under Cards returns two entries.
					jsonArray = new JSONArray("[{'name':'CherryCredits','productid':cherrycredits},{'name':'Paysafecard','productid':paysafecar}]");
					jsonStr = jsonArray.toString();
					result += jsonStr;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else if (Storage.Iap_type.equals("Billing")) {
			// Billing covers only Singapore and Indonesia, and every productid in these two lists
			// has its own price branch in PayssionCurrency.
			if (country.equals("Singapore")) {
				try {
					jsonArray = new JSONArray("[{'name':'M1','productid':m1_sg},{'name':'StarHub','productid':starhub_sg}]");
					jsonStr = jsonArray.toString();
					result += jsonStr;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (country.equals("Indonesia")) {
				try {
					jsonArray = new JSONArray("[{'name':'Bolt','productid':bolt_id},{'name':'Indihome','productid':indihome_id}]");
					jsonStr = jsonArray.toString();
					result += jsonStr;
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}

		// Still "" unless one inner branch parsed its literal; at most one array is ever appended.
		return result;
	}

}
