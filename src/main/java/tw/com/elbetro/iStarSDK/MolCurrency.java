/*
 * Supplies the fixed list of purchase options for one currency as a JSON array string. BuildJson
 * matches the code exactly, parses a hard-coded array literal and returns its re-serialized text.
 * Each element pairs a display label (AmountName) with the amount to charge (Amount). Most
 * currencies offer the same eight diamond tiers, from 120 to 6480, while TRY, HKD and EUR list
 * plain amounts without diamonds. An unknown code yields an empty string.
 */
package tw.com.elbetro.iStarSDK;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Holds no state. BuildJson is its only member and can be called from any thread.
 */
public class MolCurrency {

	/*
	 * 编写国家卡面
	 */
	public static String BuildJson(String currency) {
		// Stays empty unless one branch both matches and parses, so callers get "" for an unknown,
		// lower-case or mistyped code such as "usd". A null currency throws NullPointerException
		// at the first equals call.
		String result = "";
        // Comparison is exact and case-sensitive, and the chain stops at the first match, so each
        // code maps to exactly one list.
        if (currency.equals("AUD")){
            try {
                // The literal uses single quotes, which org.json's lenient parser accepts.
                // toString writes it back as standard JSON with double quotes and no spaces, e.g.
                // {"AmountName":"2.5 AUD(120 Diamonds)","Amount":"2.5"}.
                String jsonStr = new JSONArray("[{'AmountName':'2.5 AUD(120 Diamonds)','Amount':'2.5'},{'AmountName':'6.25 AUD(300 Diamonds)','Amount':'6.25'},{'AmountName':'7.5 AUD(360 Diamonds)','Amount':'7.5'},{'AmountName':'12.5 AUD(600 Diamonds)','Amount':'12.5'},{'AmountName':'25.8 AUD(1240 Diamonds)','Amount':'25.8'},{'AmountName':'39.5 AUD(1900 Diamonds)','Amount':'39.5'},{'AmountName':'66.5 AUD(3200 Diamonds)','Amount':'66.5'},{'AmountName':'134 AUD(6480 Diamonds)','Amount':'134'}]").toString();
                // result is still empty here, so the concatenation just yields jsonStr.
                result = result + jsonStr;
            } catch (JSONException e) {
                // A parse failure is only printed. result stays empty and the method still returns
                // normally.
                e.printStackTrace();
            }
        }
        else if (currency.equals("BRL")) {
            try {
                // Tier prices scale with the diamond count: 120 diamonds cost 6.3 BRL, and 600
                // diamonds, five times as many, cost 31.5 = 5 × 6.3.
                String jsonStr = new JSONArray("[{'AmountName':'6.3 BRL(120 Diamonds)','Amount':'6.3'},{'AmountName':'15.75 BRL(300 Diamonds)','Amount':'15.75'},{'AmountName':'18.9 BRL(360 Diamonds)','Amount':'18.9'},{'AmountName':'31.5 BRL(600 Diamonds)','Amount':'31.5'},{'AmountName':'65.1 BRL(1240 Diamonds)','Amount':'65.1'},{'AmountName':'99.75 BRL(1900 Diamonds)','Amount':'99.75'},{'AmountName':'168 BRL(3200 Diamonds)','Amount':'168'},{'AmountName':'340.2(6480 Diamonds) BRL','Amount':'340.2'}]").toString();
                result = result + jsonStr;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else if (currency.equals("THB")) {
            try {
                String jsonStr = new JSONArray("[{'AmountName':'60 THB(120 Diamonds)','Amount':'60'},{'AmountName':'150 THB(300 Diamonds)','Amount':'150'},{'AmountName':'180 THB(360 Diamonds)','Amount':'180'},{'AmountName':'300 THB(600 Diamonds)','Amount':'300'},{'AmountName':'620 THB(1240 Diamonds)','Amount':'620'},{'AmountName':'950 THB(1900 Diamonds)','Amount':'950'},{'AmountName':'1000 THB(3200 Diamonds)','Amount':'1000'},{'AmountName':'3240 THB(6480 Diamonds)','Amount':'3240'}]").toString();
                result = result + jsonStr;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else if (currency.equals("SGD")) {
            try {
                // SGD uses the same numeric prices as AUD, tier for tier. Only the currency label
                // differs.
                String jsonStr = new JSONArray("[{'AmountName':'2.5 SGD(120 Diamonds)','Amount':'2.5'},{'AmountName':'6.25 SGD(300 Diamonds)','Amount':'6.25'},{'AmountName':'7.5 SGD(360 Diamonds)','Amount':'7.5'},{'AmountName':'12.5 SGD(600 Diamonds)','Amount':'12.5'},{'AmountName':'25.8 SGD(1240 Diamonds)','Amount':'25.8'},{'AmountName':'39.5 SGD(1900 Diamonds)','Amount':'39.5'},{'AmountName':'66.5 SGD(3200 Diamonds)','Amount':'66.5'},{'AmountName':'134 SGD(6480 Diamonds)','Amount':'134'}]").toString();
                result = result + jsonStr;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else if (currency.equals("MYR")) {
            try {
                // MYR follows the same multipliers as AUD: 7.5 for 120 diamonds, times 2.5, gives
                // 18.75 for 300.
                String jsonStr = new JSONArray("[{'AmountName':'7.5 MYR(120 Diamonds)','Amount':'7.5'},{'AmountName':'18.75 MYR(300 Diamonds)','Amount':'18.75'},{'AmountName':'22.5 MYR(360 Diamonds)','Amount':'22.5'},{'AmountName':'37.5 MYR(600 Diamonds)','Amount':'37.5'},{'AmountName':'77.5 MYR(1240 Diamonds)','Amount':'77.5'},{'AmountName':'118.75 MYR(1900 Diamonds)','Amount':'118.75'},{'AmountName':'200 MYR(3200 Diamonds)','Amount':'200'},{'AmountName':'405 MYR(6480 Diamonds)','Amount':'405'}]").toString();
                result = result + jsonStr;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else if (currency.equals("IDR")) {
            try {
                // Amounts are whole numbers here, e.g. 24600 IDR for 120 diamonds, but are still
                // kept as strings like every branch except INR.
                String jsonStr = new JSONArray("[{'AmountName':'24600 IDR(120 Diamonds)','Amount':'24600'},{'AmountName':'61500 IDR(300 Diamonds)','Amount':'61500'},{'AmountName':'73800 IDR(360 Diamonds)','Amount':'73800'},{'AmountName':'123000 IDR(600 Diamonds)','Amount':'123000'},{'AmountName':'254200 IDR(1240 Diamonds)','Amount':'254200'},{'AmountName':'389500 IDR(1900 Diamonds)','Amount':'389500'},{'AmountName':'656000 IDR(3200 Diamonds)','Amount':'656000'},{'AmountName':'1328400 IDR(6480 Diamonds)','Amount':'1328400'}]").toString();
                result = result + jsonStr;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else if (currency.equals("INR")) {
            try {
                // Unlike the other branches, Amount values are unquoted, so in the output they are
                // JSON numbers (130) rather than strings ("2.5"). Code reading this list must
                // handle both types.
                String jsonStr = new JSONArray("[{'AmountName':'130 INR(120 Diamonds)','Amount':130},{'AmountName':'325 INR(300 Diamonds)','Amount':325},{'AmountName':'390 INR(360 Diamonds)','Amount':390},{'AmountName':'650 INR(600 Diamonds)','Amount':650},{'AmountName':'1343 INR(1240 Diamonds)','Amount':1343},{'AmountName':'2058 INR(1900 Diamonds)','Amount':2058},{'AmountName':'3465 INR(3200 Diamonds)','Amount':3465},{'AmountName':'7015 INR(6480 Diamonds)','Amount':7015}]").toString();
                result = result + jsonStr;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else if (currency.equals("NZD")) {
            try {
                // NZD follows the same pattern: 2.7 for 120 diamonds and 6.75 = 2.5 × 2.7 for 300.
                String jsonStr = new JSONArray("[{'AmountName':'2.7 NZD(120 Diamonds)','Amount':'2.7'},{'AmountName':'6.75 NZD(300 Diamonds)','Amount':'6.75'},{'AmountName':'8.1 NZD(360 Diamonds)','Amount':'8.1'},{'AmountName':'13.5 NZD(600 Diamonds)','Amount':'13.5'},{'AmountName':'27.9 NZD(1240 Diamonds)','Amount':'27.9'},{'AmountName':'42.75 NZD(1900 Diamonds)','Amount':'42.75'},{'AmountName':'72 NZD(3200 Diamonds)','Amount':'72'},{'AmountName':'145.8 NZD(6480 Diamonds)','Amount':'145.8'}]").toString();
                result = result + jsonStr;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else if (currency.equals("PHP")) {
            try {
                String jsonStr = new JSONArray("[{'AmountName':'90 PHP(120 Diamonds)','Amount':'90'},{'AmountName':'225.5 PHP(300 Diamonds)','Amount':'225.5'},{'AmountName':'270 PHP(360 Diamonds)','Amount':'270'},{'AmountName':'450 PHP(600 Diamonds)','Amount':'450'},{'AmountName':'930 PHP(1240 Diamonds)','Amount':'930'},{'AmountName':'1425 PHP(1900 Diamonds)','Amount':'1425'},{'AmountName':'2400 PHP(3200 Diamonds)','Amount':'2400'},{'AmountName':'4860 PHP(6480 Diamonds)','Amount':'4860'}]").toString();
                result = result + jsonStr;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else if (currency.equals("TRY")) {
            try {
                // TRY has six plain amounts from 50 to 5000 with no diamond counts in the labels,
                // so its list length differs from the eight-tier currencies.
                String jsonStr = new JSONArray("[{'AmountName':'50 TRY','Amount':'50'},{'AmountName':'100 TRY','Amount':'100'},{'AmountName':'150 TRY','Amount':'150'},{'AmountName':'300 TRY','Amount':'300'},{'AmountName':'1000 TRY','Amount':'1000'},{'AmountName':'5000 TRY','Amount':'5000'}]").toString();
                result = result + jsonStr;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else if (currency.equals("USD")) {
            try {
                // In USD the tiers do not scale exactly: 120 diamonds cost 1.99 while 600 cost
                // 9.99, just above 5 × 1.99 = 9.95.
                String jsonStr = new JSONArray("[{'AmountName':'1.99 USD(120 Diamonds)','Amount':'1.99'},{'AmountName':'4.99 USD(300 Diamonds)','Amount':'4.99'},{'AmountName':'5.99 USD(360 Diamonds)','Amount':'5.99'},{'AmountName':'9.99 USD(600 Diamonds)','Amount':'9.99'},{'AmountName':'19.99 USD(1240 Diamonds)','Amount':'19.99'},{'AmountName':'29.99 USD(1900 Diamonds)','Amount':'29.99'},{'AmountName':'49.99 USD(3200 Diamonds)','Amount':'49.99'},{'AmountName':'99.99 USD(6480 Diamonds)','Amount':'99.99'}]").toString();
                result = result + jsonStr;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else if (currency.equals("VND")) {
            try {
                // VND prices follow the common pattern: 45000 for 120 diamonds and 112500 = 2.5 ×
                // 45000 for 300.
                String jsonStr = new JSONArray("[{'AmountName':'45000 VND(120 Diamonds)','Amount':'45000'},{'AmountName':'112500 VND(300 Diamonds)','Amount':'112500'},{'AmountName':'135000 VND(360 Diamonds)','Amount':'135000'},{'AmountName':'225000 VND(600 Diamonds)','Amount':'225000'},{'AmountName':'465000 VND(1240 Diamonds)','Amount':'465000'},{'AmountName':'712500 VND(1900 Diamonds)','Amount':'712500'},{'AmountName':'1200000 VND(3200 Diamonds)','Amount':'1200000'},{'AmountName':'2430000 VND(6480 Diamonds)','Amount':'2430000'}]").toString();
                result = result + jsonStr;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else if (currency.equals("HKD")){
            try {
                // HKD offers five plain amounts, 50 to 1000, again without diamond counts.
                String jsonStr = new JSONArray("[{'AmountName':'50 HKD','Amount':'50'},{'AmountName':'100 HKD','Amount':'100'},{'AmountName':'200 HKD','Amount':'200'},{'AmountName':'500 HKD','Amount':'500'},{'AmountName':'1000 HKD','Amount':'1000'}]").toString();
                result = result + jsonStr;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else if (currency.equals("EUR")){
            try {
                // EUR likewise has five plain amounts, 10 to 200. Codes not listed above, such as
                // GBP, fall through to the empty result.
                String jsonStr = new JSONArray("[{'AmountName':'10 EUR','Amount':'10'},{'AmountName':'20 EUR','Amount':'20'},{'AmountName':'50 EUR','Amount':'50'},{'AmountName':'100 EUR','Amount':'100'},{'AmountName':'200 EUR','Amount':'200'}]").toString();
                result = result + jsonStr;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Returns either one complete JSON array string or "", never a partial list.
        return result;
	}

}
