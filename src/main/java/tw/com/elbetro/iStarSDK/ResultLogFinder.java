/*
 * Maps the integer result codes returned by the platform to user-facing log messages in Chinese or
 * English. setLog builds the two static tables lazily, one per call: the first call fills the
 * Chinese table, a later call fills the English one, and any further call does nothing. getLog
 * then picks a table by DataStorage.languagecontry and otherwise falls back to a generic
 * unknown-system-error text. Both tables must exist before getLog runs, because a lookup that the
 * Chinese branch does not answer goes on to query map_en.
 */
package tw.com.elbetro.iStarSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * 此類別負責將回傳代碼轉換成log訊息。
 *
 */
public class ResultLogFinder {
    //記錄系統訊息(中文)
    public static Map<Integer, String> map = null;
    //記錄系統訊息(英文)
    public static Map<Integer, String> map_en = null; 
    
    /**
     * Fills at most one table per call, chosen by which one is still null: with both null, only
     * map is built, so a caller wanting both languages has to call this twice. Each message begins
     * with its own code in brackets, so the returned text already shows the code.
     */
    protected static void setLog()
    {
    	if (map == null)
    	{
    		map = new HashMap<Integer, String>();
    		
    		// Positive codes 1 to 10 report success for each flow, and negative codes report
    		// failures. Several codes share one text, such as -1, -4, -5 and -7, which all say the
    		// system is busy.
    		map.put(1,  "[1]「裝置註冊」新裝置啟用程序成功");
    		map.put(2,  "[2]「會員註冊」星采會員註冊成功");
    		map.put(3,  "[3]「會員登入」星采會員成功登入");
    		map.put(4,  "[4]「快速登入」星采會員成功登入");
    		map.put(5,  "[5]「快速登入」星采會員成功登入");
    		map.put(6,  "[6]「快速登入」星采會員成功登入");
    		map.put(7,  "[7]「綁定註冊」星采會員已成功綁定，您可直接使用星采會員進行登入");
    		map.put(8,  "[8]「綁定程序」星采會員已成功綁定，您可直接使用星采會員進行登入");
    		map.put(9,  "[9]「直接玩」帳號已建立");
    		map.put(10, "[10]「FACEBOOK」帳號已建立");
    		map.put(-1, "[-1]系統忙碌中，請稍後再試");
    		map.put(-4, "[-4]系統忙碌中，請稍後再試");
    		map.put(-5, "[-5]系統忙碌中，請稍後再試");
    		map.put(-7, "[-7]系統忙碌中，請稍後再試");
    		
    		map.put(-8, "[-8]「平台資訊」用戶名稱傳送失敗");
    		map.put(-9, "[-9]「平台資訊」密碼資訊傳送失敗");
    		map.put(-11, "[-11]「平台資訊」查無此遊戲資訊，請洽平台技術");
    		map.put(-12, "[-12]「平台資訊」星采會員信息傳送失敗，請洽平台技術");
    		map.put(-13, "[-13]「平台資訊」第三方會員信息傳送失敗，請洽平台技術");
    		map.put(-14, "[-14]「平台資訊」第三方平台信息傳送失敗，請洽平台技術");
    		map.put(-15, "[-15]「平台快取」找不到此臨時帳號資訊");
    		map.put(-99, "[-99]「查無此角色」");
    		
    		// The three-digit negative codes are grouped by flow in blocks of ten: -10x sign-up,
    		// -11x log-in, -12x validated log-in, -13x third-party log-in, -14x bind sign-up and
    		// -15x bind process. The lowest code in each block, like -201, means the device code
    		// was never registered.
    		map.put(-101, "[-101]「會員註冊」裝置碼尚未登記，請重新啟動遊戲");
    		map.put(-102, "[-102]「會員註冊」星采會員名稱已存在，請直接進行登入或使用別的信箱進行註冊");
    		map.put(-103, "[-103]「會員註冊」星采會員名稱已存在，請直接進行登入或使用別的信箱進行註冊");
    		
    		map.put(-111, "[-111]「會員登入」裝置碼尚未登記，請重新啟動遊戲");
    		map.put(-112, "[-112]「會員登入」星采會員名稱不存在，請先進行註冊");
    		map.put(-113, "[-113]「會員登入」密碼錯誤，請重新輸入");
    		map.put(-114, "[-114]「會員登入」星采會員被停用，請洽客服中心詢問");
    		
    		map.put(-121, "[-121]「驗證登入」裝置碼尚未登記，請重新啟動遊戲");
    		map.put(-122, "[-122]「驗證登入」星采會員名稱不存在，請先進行註冊");
    		map.put(-123, "[-123]「驗證登入」用戶快取讀取失敗");
    		map.put(-124, "[-124]「驗證登入」用戶快取讀取失敗");
    		
    		map.put(-131, "[-131]「第三方登入」裝置碼尚未登記，請重新啟動遊戲");
    		map.put(-132, "[-132]「第三方登入」帳號被停用，請洽客服中心詢問");
    		
    		map.put(-141, "[-141]「綁定註冊」裝置碼尚未登記，請重新啟動遊戲");
    		map.put(-142, "[-142]「綁定註冊」此會員帳號已經被註冊，無法進行綁定");
    		map.put(-143, "[-143]「綁定註冊」此臨時會員已經綁定過會員帳號了");
    		map.put(-144, "[-144]「綁定註冊」臨時會員資料不存在，無法進行綁定");
    		
    		map.put(-151, "[-151]「綁定程序」裝置碼尚未登記，請重新啟動遊戲");
    		map.put(-152, "[-152]「綁定程序」此會員帳號未申請，無法進行綁定");
    		map.put(-153, "[-153]「綁定程序」會員密碼有誤，綁定失敗");
    		map.put(-154, "[-154]「綁定程序」該會員已經創建過遊戲帳號了，無法進行綁定");
    		map.put(-155, "[-155]「綁定程序」此臨時會員已經綁定過會員帳號了");
    		map.put(-156, "[-156]「綁定程序」臨時會員資料不存在，無法進行綁定");
    		map.put(-157, "[-157]「綁定程序」臨時會員帳號被鎖定，無法進行綁定");
    		map.put(-158, "[-158]「綁定程序」該會員帳號被鎖定，無法進行綁定");
    		
    		map.put(-201, "[-201]「平台資訊」裝置碼尚未登記，請重新啟動遊戲");
    		
    	}
    	else if (map_en == null)
    	{
    		// Reached only on a call made after map already exists. The keys mirror the Chinese
    		// table one for one, so a code that resolves in one language also resolves in the
    		// other.
    		map_en = new HashMap<Integer, String>();
    		map_en.put(1,  "[1]Device registration.  Activated process of new device is sucessfully set up");
    		map_en.put(2,  "[2]Sign up. iStar account is successfully  signed up");
    		map_en.put(3,  "[3]Log in. iStar account is successfully logged in");
    		map_en.put(4,  "[4]Log in quickly. iStar  account is successfully logged in");
    		map_en.put(5,  "[5]Log in quickly. iStar  account is successfully logged in");
    		map_en.put(6,  "[6]Log in quickly. iStar  account is successfully logged in");
    		map_en.put(7,  "[7]Bind sign up. iStar account is bound successfully. Please use iStar account to log in");
    		map_en.put(8,  "[8]Bind login.  iStar account is bound successfully. Please use iStar account to log in ");
    		map_en.put(9,  "[9]Play now. Guest account has been set up");
    		map_en.put(10, "[10]FACEBOOK.  Facebook account has been set up ");
    		map_en.put(-1, "[-1]System is busy, please try it again later");
    		map_en.put(-4, "[-4]System is busy, please try it again later");
    		map_en.put(-5, "[-5]System is busy, please try it again later");
    		map_en.put(-7, "[-7]System is busy, please try it again later");
    		
    		map_en.put(-8, "[-8]Platform info. Delivery of user's ID is failed");
    		map_en.put(-9, "[-9]Platform info. Delivery of password is failed");
    		map_en.put(-11, "[-11]Platform info. No result, please contact platform service.");
    		map_en.put(-12, "[-12]Platform info.  Delivery of iStar account message is failed, please contact platform service.");
    		map_en.put(-13, "[-13]Platform info. Delivery of third party account message is failed, please contact platform service");
    		map_en.put(-14, "[-14]Platform info.  Delivery of third party platform message is failed, please contact platform service");
    		map_en.put(-15, "[-15]Platform cache. No info result of this guest account");
    		map_en.put(-99, "[-99]No result for this character");
    		
    		map_en.put(-101, "[-101]Sign up. No record of this device code. Please re-start the game");
    		map_en.put(-102, "[-102]Sign up. This iStar ID has been existed, please log in directly or sign up with another email address ");
    		map_en.put(-103, "[-103]Sign up. This iStar ID has been existed, please log in directly or sign up with another email address   ");
    		
    		map_en.put(-111, "[-111]Log in. No record of this device code. Please re-start the game");
    		map_en.put(-112, "[-112]Log in. This iStar account ID is not existed, please sign up first ");
    		map_en.put(-113, "[-113]Log in. Wrong password, please try another number");
    		map_en.put(-114, "[-114]Log in. This account is blocked. Please contact customer service");
    		
    		map_en.put(-121, "[-121]Validate login. No record of this device code. Please re-start the game");
    		map_en.put(-122, "[-122]Validate login. This iStar ID is not existed, please sign up first");
    		map_en.put(-123, "[-123]Validate login. Loading error of loading user's cache");
    		map_en.put(-124, "[-124]Validate login. Loading error of loading user's cache");
    		
    		map_en.put(-131, "[-131]Third party Log in. No record of this device code, please re-start the game");
    		map_en.put(-132, "[-132]Third party Log in. This account is blocked. Please contact customer service.");
    		
    		map_en.put(-141, "[-141]Bind singn up. No record of this device code, please re-start the game");
    		map_en.put(-142, "[-142]Bind sign up. This ID has been taken, please try another.");
    		map_en.put(-143, "[-143]Bind sign up. This guest ID has been bound to an account");
    		map_en.put(-144, "[-144]Bind sign up. This guest account info is not existed and can not be bound.");
    		
    		map_en.put(-151, "[-151]Bind process. No record of this device code, please re-start the game");
    		map_en.put(-152, "[-152]Bind process. Binding process failed. This account ID has not been signed up yet.");
    		map_en.put(-153, "[-153]Bind process. Binding process failed. Wrong password");
    		map_en.put(-154, "[-154]Bind process. Binding process failed. This account has been used to create an ID.");
    		map_en.put(-155, "[-155]Bind process. This guest ID has been occupied by anthoer account");
    		map_en.put(-156, "[-156]Bind process. This guest account info is not existed and can not be bound.");
    		map_en.put(-157, "[-157]Bind process. This quest ID is blocked, and can not be bound.");
    		map_en.put(-158, "[-158]Bind process. This account ID is blocked and can not be bound. ");
    		
    		map_en.put(-201, "[-201]Platform info. No record of this device code, please re-start the game");
    		
    	}
     
    }
    
    /**
     * 將傳入代碼依語系轉換成敘述並且回傳。
     * @param key 
     * @return 描述代碼內容的敘述
     */
    public static String getLog(int key)
    {
    	// Returns the Chinese text only when the code is in map and the language is exactly "zh";
    	// otherwise the English table is tried, which needs exactly "en". Any other language
    	// value, or a code in neither table, ends at the fallback. For example, getLog(-113) under
    	// "en" gives the wrong-password message, while getLog(42) gives "42未知的系統錯誤".
    	if (map.containsKey(key) && DataStorage.languagecontry.equals("zh"))
    		return map.get(key);
    	else if (map_en.containsKey(key) && DataStorage.languagecontry.equals("en"))
    		return map_en.get(key);
    		
    	return key+"未知的系統錯誤";
    }
}
