/*
 * Holds public, mutable static strings that are shared across the program. BindingAccount reads
 * appID from here when it creates its app events logger.
 */
package com.quabenia.mediachannel;

public class KeyInfornation {
	public static String ga_trackingId = "";
	public static String Dev_Key = "YOUR_DEV_KEY";
	public static String area = "TWD";
	public static String appID = "YOUR_FACEBOOK_APP_ID";

	public static String ad_number = "YOUR_MERCHANT_NUMBER";  //商戶代碼
	public static String ad_key = "YOUR_MERCHANT_KEY";
	public static String ad_amount = "0.00";
}
