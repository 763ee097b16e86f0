/*
 * Returns the JSON array text of the payment options (name, productid) offered for a money amount.
 */
package tw.com.elbetro.iStarSDK;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Gash 網路遊戲點數: 各金額可用的付款方式。
 */
public class GashProduct {

	/*
	 * 依金額編寫付款方式 (name, productid)
	 */
	public static String BuildJson(String money) {
		String result = "";
		try {
			// Matching is exact on the string. "100" and "350" get four options, "500" and "1000"
			// get three, and anything else, including "100.0" or "", gets the last two-option
			// list.
			if (money.equals("100") || money.equals("350")) {
				result += new JSONArray("[{'name':'GASH點數','productid':'COPGAM02'},{'name':'中華電信','productid':'TELCHT05'},{'name':'台灣大哥大','productid':'TELTCC01'},{'name':'遠傳電信','productid':'TELFET01'}]").toString();
			} else if (money.equals("500") || money.equals("1000")) {
				result += new JSONArray("[{'name':'GASH點數','productid':'COPGAM02'},{'name':'信用卡','productid':'BNKRBS01'},{'name':'中華電信','productid':'TELCHT05'}]").toString();
			} else {
				result += new JSONArray("[{'name':'GASH點數','productid':'COPGAM02'},{'name':'信用卡','productid':'BNKRBS01'}]").toString();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Stays "" only if a literal failed to parse.
		return result;
	}
}
