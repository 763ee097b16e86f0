/*
 * Sends form-encoded HTTP POST requests to a fixed set of endpoints for device start-up,
 * registration, login, open-id and temporary login, account binding, provision messages and
 * purchase reporting. Each method copies positional entries of its String array into named form
 * fields, and most add DataCached.GAME as GAME_NAME. Each request runs on a new DefaultHttpClient,
 * and the method returns the response body only when the status is 200, otherwise an empty string.
 * Every call blocks the calling thread until the server answers or the request fails. The two
 * purchase methods share the count field, which they send as the retry field and raise before each
 * repeat.
 */
package tw.com.elbetro.iStarSDK;

import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/** Post Data*/
public class Post_Parameters {

	/**
	 * Tag used only by the Log.v calls in postData_authtoken_login.
	 */
	private static  String TAG="MainActivity";
	/**
	 * Attempt counter shared by postData_GoogleReceive and user_Pay. Nothing here resets it, so on
	 * a reused instance the retry value keeps counting up from earlier calls: after two repeats in
	 * one call, the next call's first request sends retry=2.
	 */
	private int count = 0;
	
	/** client device information. 
	 *  @param valueIWantToSend Post parameters by Array.
	 */
	public String postData_device(String[] valueIWantToSend) {
		// The caller must pass at least ten entries, with indexes 0 to 9 mapped in order from
		// DEVICE_VERSION to ADVERTISING_ID. A shorter array throws ArrayIndexOutOfBoundsException,
		// which neither catch clause handles, so it reaches the caller.
		HttpPost	httppost 		= new HttpPost("https://mb.sdk-api.example/api/device_start.php");
	 	// Stays empty unless a 200 body is read, so an empty result stands for both a failed
	 	// request and a non-200 status.
	 	String		origresponseText= "";	    
	    
	    try { 
	    //------------------------------------------------------------	//只是用於資料傳輸負責的
    	List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
    	nameValuePairs.add(new BasicNameValuePair("GAME_NAME"		, 	DataCached.GAME));
    	nameValuePairs.add(new BasicNameValuePair("DEVICE_OS" 	    ,	"Android"));
        nameValuePairs.add(new BasicNameValuePair("DEVICE_VERSION"  ,	valueIWantToSend[0]));
        nameValuePairs.add(new BasicNameValuePair("DEVICE_ID"		,	valueIWantToSend[1]));
        nameValuePairs.add(new BasicNameValuePair("MAC_ADDR"		,	valueIWantToSend[2]));//取得網卡mac位址
        nameValuePairs.add(new BasicNameValuePair("NETWORK_TYPE"    ,   valueIWantToSend[3]));//網路狀態
        nameValuePairs.add(new BasicNameValuePair("DEVICE_LOGIN"    ,   valueIWantToSend[4]));//判斷是否登入過
        nameValuePairs.add(new BasicNameValuePair("DEVICE_BRAND"	,	valueIWantToSend[5]));
        nameValuePairs.add(new BasicNameValuePair("DEVICE_MODEL"	,	valueIWantToSend[6]));//model
        nameValuePairs.add(new BasicNameValuePair("ADS_FROM"		,	valueIWantToSend[7]));//傳送廣告 from
        nameValuePairs.add(new BasicNameValuePair("ANDROID_ID"      ,   valueIWantToSend[8]));//android id
        nameValuePairs.add(new BasicNameValuePair("ADVERTISING_ID"  ,   valueIWantToSend[9]));//advertising id
        // No charset is passed, so the form uses the library's default encoding (ISO-8859-1),
        // unlike postData_reg, which passes UTF-8.
        httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
    //------------------------------------------------------------
	    
    	HttpResponse mHttpResponse;
        mHttpResponse = new DefaultHttpClient().execute(httppost);
        // Writes the status code to standard output before it is checked, so failed statuses also
        // appear there.
        System.out.println("tester20150825:"+mHttpResponse.getStatusLine().getStatusCode());
        
        // Only exactly 200 counts as success; any other status, including other 2xx codes, leaves
        // the empty string.
        if(mHttpResponse.getStatusLine().getStatusCode() == 200){
           // Reads the whole entity into a String, using the charset from the response's content
           // type when one is present.
           origresponseText = EntityUtils.toString(mHttpResponse.getEntity());
      	}
    
        } catch (ClientProtocolException e) {}
        catch (IOException e) {}  
        
        return origresponseText;	        	      	    
	 }
	
	/** member reg information. 
	 *  @param valueIWantToSend Post parameters by Array.
	 */
	public String postData_reg(String[] valueIWantToSend) {
		 // Requires at least five entries at indexes 0 to 4: DEVICE_ID, DEVICE_TOKEN, USER_NAME,
		 // USER_PASSWD and NETWORK_TYPE. postData_login uses the same layout, so one array can
		 // feed either endpoint.
		 HttpPost	httppost 			= new HttpPost("https://mb.sdk-api.example/api/member_reg.php");
	     String 	origresponseText	= "";
	 	    
	    try { 
	    //------------------------------------------------------------
    	List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
    	nameValuePairs.add(new BasicNameValuePair("GAME_NAME"	    ,   DataCached.GAME));//申明是那間公司遊層
    	nameValuePairs.add(new BasicNameValuePair("DEVICE_ID"		,	valueIWantToSend[0]));
        nameValuePairs.add(new BasicNameValuePair("DEVICE_TOKEN"    ,	valueIWantToSend[1]));
        nameValuePairs.add(new BasicNameValuePair("USER_NAME"		,	valueIWantToSend[2]));
        nameValuePairs.add(new BasicNameValuePair("USER_PASSWD"     ,   valueIWantToSend[3]));
        nameValuePairs.add(new BasicNameValuePair("NETWORK_TYPE"    ,   valueIWantToSend[4]));
        
        // UTF-8 makes non-ASCII user names and passwords percent-encode as UTF-8 bytes.
        httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
    //------------------------------------------------------------
	    
    	HttpResponse mHttpResponse;
        mHttpResponse = new DefaultHttpClient().execute(httppost);
        
        if(mHttpResponse.getStatusLine().getStatusCode() == 200){
           origresponseText = EntityUtils.toString(mHttpResponse.getEntity());
        }
    
        } catch (ClientProtocolException e) {}
        catch (IOException e) {}         
        // The raw body is returned as is; any parsing is left to the caller.
        return origresponseText;	        	      	    
	 }

	/** member login information. 
	 *  @param valueIWantToSend Post parameters by Array.
	 */
	public String postData_login(String[] valueIWantToSend) {
	    // Takes the same five-entry layout as postData_reg and differs from it only in the
	    // endpoint.
	    HttpPost	httppost 			= new HttpPost("https://mb.sdk-api.example/api/member_login.php");
	 	String		origresponseText 	= "";
	 
	    try { 
	    //------------------------------------------------------------
    	List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
    	nameValuePairs.add(new BasicNameValuePair("GAME_NAME",		DataCached.GAME));
    	nameValuePairs.add(new BasicNameValuePair("DEVICE_ID",	    valueIWantToSend[0]));
        nameValuePairs.add(new BasicNameValuePair("DEVICE_TOKEN",	valueIWantToSend[1]));
        nameValuePairs.add(new BasicNameValuePair("USER_NAME",		valueIWantToSend[2]));
        nameValuePairs.add(new BasicNameValuePair("USER_PASSWD",	valueIWantToSend[3]));
        nameValuePairs.add(new BasicNameValuePair("NETWORK_TYPE",   valueIWantToSend[4]));

        httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
    //------------------------------------------------------------
	    
    	HttpResponse mHttpResponse;
        mHttpResponse = new DefaultHttpClient().execute(httppost);
        
        if(mHttpResponse.getStatusLine().getStatusCode() == 200){
           origresponseText = EntityUtils.toString(mHttpResponse.getEntity());
        }
    
        } catch (ClientProtocolException e) {}
        catch (IOException e) {}         
        
        return origresponseText;	        	      	    
	 }

	/** facebook login information. 
	 *  @param valueIWantToSend Post parameters by Array.
	 */
	public String postData_facebook(String[] valueIWantToSend) {

		 // Requires six entries at indexes 0 to 5: DEVICE_ID, DEVICE_TOKEN, OPENID, PLATFORM,
		 // NETWORK_TYPE and PRIVATE_IP.
		 HttpPost	httppost 			= new HttpPost("https://mb.sdk-api.example/api/openid_login.php");
	     String 	origresponseText	= "";	    
	    
	    try { 
	    //------------------------------------------------------------
    	List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
    	nameValuePairs.add(new BasicNameValuePair("GAME_NAME"	    ,	DataCached.GAME));//申明是那間公司遊層
	    nameValuePairs.add(new BasicNameValuePair("DEVICE_ID"		,	valueIWantToSend[0]));
	    nameValuePairs.add(new BasicNameValuePair("DEVICE_TOKEN"	,	valueIWantToSend[1]));
        nameValuePairs.add(new BasicNameValuePair("OPENID"          ,   valueIWantToSend[2]));//傳過去的openid為facebook會員id
        nameValuePairs.add(new BasicNameValuePair("PLATFORM"		,	valueIWantToSend[3]));
        nameValuePairs.add(new BasicNameValuePair("NETWORK_TYPE"	,   valueIWantToSend[4]));
        nameValuePairs.add(new BasicNameValuePair("PRIVATE_IP"		,   valueIWantToSend[5]));
        // Like postData_device, this passes no charset, so values use the library's default
        // encoding.
        httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
    //------------------------------------------------------------
	    
    	HttpResponse mHttpResponse;
        mHttpResponse = new DefaultHttpClient().execute(httppost);
        
        if(mHttpResponse.getStatusLine().getStatusCode() == 200){
           origresponseText = EntityUtils.toString(mHttpResponse.getEntity());
        }
    
        } catch (ClientProtocolException e) {}
        catch (IOException e) {}          
        return origresponseText;	        	
	}
	
	/** directPlay login information. 
	 *  @param valueIWantToSend Post parameters by Array.
	 */
	public String postData_directPlay(String[] valueIWantToSend) {
		 // Requires five entries at indexes 0 to 4: DEVICE_ID, DEVICE_TOKEN, NETWORK_TYPE,
		 // PRIVATE_IP and ANDROID_ID. It sends no user name or password.
		 HttpPost	httppost 			= new HttpPost("https://mb.sdk-api.example/api/tmp_reg.php");
	     String 	origresponseText	= "";	    
	    
	    try { 
	    //------------------------------------------------------------
	    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
	    nameValuePairs.add(new BasicNameValuePair("GAME_NAME"	    ,	DataCached.GAME));//申明是那間公司遊層
	    nameValuePairs.add(new BasicNameValuePair("DEVICE_ID"		,	valueIWantToSend[0]));
	    nameValuePairs.add(new BasicNameValuePair("DEVICE_TOKEN"	,	valueIWantToSend[1]));
	    nameValuePairs.add(new BasicNameValuePair("NETWORK_TYPE"	,   valueIWantToSend[2]));
	    nameValuePairs.add(new BasicNameValuePair("PRIVATE_IP"		,   valueIWantToSend[3]));
	    nameValuePairs.add(new BasicNameValuePair("ANDROID_ID"	    ,   valueIWantToSend[4]));
	    
	    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
    //------------------------------------------------------------
	    
    	HttpResponse mHttpResponse;
        mHttpResponse = new DefaultHttpClient().execute(httppost);
        if(mHttpResponse.getStatusLine().getStatusCode() == 200){
           origresponseText = EntityUtils.toString(mHttpResponse.getEntity());
        }
        
        } catch (ClientProtocolException e) {}
          catch (IOException e) {}          
        
        return origresponseText;	        	
	}	

	/** combine account information. 
	 *  @param valueIWantToSend Post parameters by Array.
	 */
	public String postData_BindingAccount(String[] valueIWantToSend) { //綁定帳號

		 // The index order differs from the other account calls. USER_NAME and USER_PASSWD come
		 // first at 0 and 1, then DEVICE_ID, DEVICE_TOKEN, NETWORK_TYPE and PRIVATE_IP at 2 to 5,
		 // so an array built for postData_reg does not fit here.
		 HttpPost	httppost 			= new HttpPost("https://mb.sdk-api.example/api/tmp_reg_combine.php");
	     String 	origresponseText	= "";	    
	    
	    try { 
	    //------------------------------------------------------------
    	List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
	    nameValuePairs.add(new BasicNameValuePair("GAME_NAME"	    ,	DataCached.GAME));
	    nameValuePairs.add(new BasicNameValuePair("USER_NAME"		,	valueIWantToSend[0]));
		nameValuePairs.add(new BasicNameValuePair("USER_PASSWD"		,	valueIWantToSend[1]));
	    nameValuePairs.add(new BasicNameValuePair("DEVICE_ID"		,	valueIWantToSend[2]));
	    nameValuePairs.add(new BasicNameValuePair("DEVICE_TOKEN"	,	valueIWantToSend[3]));
	    nameValuePairs.add(new BasicNameValuePair("NETWORK_TYPE"	,   valueIWantToSend[4]));
	    nameValuePairs.add(new BasicNameValuePair("PRIVATE_IP"		,   valueIWantToSend[5]));
	    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
    //------------------------------------------------------------
	    
    	HttpResponse mHttpResponse;
        mHttpResponse = new DefaultHttpClient().execute(httppost);
        if(mHttpResponse.getStatusLine().getStatusCode() == 200){
           origresponseText = EntityUtils.toString(mHttpResponse.getEntity());
        }
    
        } catch (ClientProtocolException e) {}
        catch (IOException e) {}          
        
        return origresponseText;	        
	}

	/** provision message by area.
	 *  @param valueIWantToSend Post parameters by Array.
	 */
	public String postData_Provision(String[] valueIWantToSend) {
	    // Goes over plain http to another host and sends a single field, area, from index 0, with
	    // no GAME_NAME.
	    HttpPost	httppost 			= new HttpPost("http://web.sdk-api.example/html/providion/message.php");
	 	String		origresponseText 	= "";
	 	    
	    try { 
	    //------------------------------------------------------------
    	List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
    	 nameValuePairs.add(new BasicNameValuePair("area",	valueIWantToSend[0]));
        // No charset is passed, so the area value uses the library's default encoding.
        httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
    //------------------------------------------------------------
	    
    	HttpResponse mHttpResponse;
        mHttpResponse = new DefaultHttpClient().execute(httppost);
        
        if(mHttpResponse.getStatusLine().getStatusCode() == 200){
           origresponseText = EntityUtils.toString(mHttpResponse.getEntity());
        }
    
        } catch (ClientProtocolException e) {}
        catch (IOException e) {}         
        
        return origresponseText;	        	      	    
	}	 

	/** auth token login information.
	 *  @param valueIWantToSend Post parameters by Array.
	 */
	public String postData_authtoken_login(String[] valueIWantToSend) {
	    // Uses the same layout as postData_login, except that index 3 is sent as AUTH_TOKEN
	    // instead of USER_PASSWD.
	    HttpPost	httppost 			= new HttpPost("https://mb.sdk-api.example/api/authtoken_login.php");
	 	String		origresponseText 	= "";
	 	    
	    try { 
	    //------------------------------------------------------------
    	List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
    	nameValuePairs.add(new BasicNameValuePair("GAME_NAME"	,   DataCached.GAME));
    	nameValuePairs.add(new BasicNameValuePair("DEVICE_ID"	,	valueIWantToSend[0]));
        nameValuePairs.add(new BasicNameValuePair("DEVICE_TOKEN",	valueIWantToSend[1]));
        nameValuePairs.add(new BasicNameValuePair("USER_NAME",		valueIWantToSend[2]));
        nameValuePairs.add(new BasicNameValuePair("AUTH_TOKEN",		valueIWantToSend[3]));
        nameValuePairs.add(new BasicNameValuePair("NETWORK_TYPE",   valueIWantToSend[4]));
    
        httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
    //------------------------------------------------------------
	    
    	HttpResponse mHttpResponse;
        mHttpResponse = new DefaultHttpClient().execute(httppost);
        // Logs the response object before the status check, so non-200 replies are still visible
        // in the log.
        Log.v(TAG,"2: "+mHttpResponse);
        if(mHttpResponse.getStatusLine().getStatusCode() == 200){
           origresponseText = EntityUtils.toString(mHttpResponse.getEntity());
           // Logs the full body under TAG, but only for 200 replies.
           Log.v(TAG,"1: "+origresponseText);
        }
    
        } catch (ClientProtocolException e) {}
        catch (IOException e) {}         
        
        return origresponseText;
	}    

	/** Google receive information.
	 *  @param valueIWantToSend Post parameters by Array.
	 */
	public String postData_GoogleReceive(String[] valueIWantToSend) {

	    // Requires sixteen entries at indexes 0 to 15. The list is built outside the try block, so
	    // a short array throws before any request is sent and triggers no repeat.
	    HttpPost	httppost 			= new HttpPost("http://web.sdk-portal.example/phone/test/gp.php");
	 	String		origresponseText	= "";	    

    	List<NameValuePair> nameValuePairs 	= new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("google_account"	,   valueIWantToSend[0]));
        nameValuePairs.add(new BasicNameValuePair("user_id"			,	valueIWantToSend[1]));
        nameValuePairs.add(new BasicNameValuePair("user_name"		,	valueIWantToSend[2]));
        nameValuePairs.add(new BasicNameValuePair("game"			,	valueIWantToSend[3]));
        nameValuePairs.add(new BasicNameValuePair("game_account"	,   valueIWantToSend[4]));
        nameValuePairs.add(new BasicNameValuePair("game_server"		,	valueIWantToSend[5]));
        nameValuePairs.add(new BasicNameValuePair("role_id"			,	valueIWantToSend[6]));
        nameValuePairs.add(new BasicNameValuePair("role_name"		,   valueIWantToSend[7]));
        nameValuePairs.add(new BasicNameValuePair("productId"		,	valueIWantToSend[8]));
        nameValuePairs.add(new BasicNameValuePair("orderId"			,   valueIWantToSend[9]));
        nameValuePairs.add(new BasicNameValuePair("purchaseToken"	,	valueIWantToSend[10]));
        nameValuePairs.add(new BasicNameValuePair("purchasesign"	,   valueIWantToSend[11]));
        nameValuePairs.add(new BasicNameValuePair("playload"		,	valueIWantToSend[12]));//要傳回來區分伺服器哪個區所購買的東西
        nameValuePairs.add(new BasicNameValuePair("purchaseTime"	,   valueIWantToSend[13]));
        nameValuePairs.add(new BasicNameValuePair("orderid870"	    ,   valueIWantToSend[14]));
        nameValuePairs.add(new BasicNameValuePair("purchaseData"    ,   valueIWantToSend[15]));
        // Sends count as retry, so the first request carries 0 and each repeat carries one more,
        // since the list is rebuilt on every call.
        nameValuePairs.add(new BasicNameValuePair("retry",   	    count+""));
        
	try {
			
		 httppost.setEntity( new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));				
		 HttpResponse mHttpResponse = new DefaultHttpClient().execute(httppost);
        
	        // A non-200 reply waits 5000 ms, raises count and posts the same values again. For
	        // example, after one failure the second request sends retry=1.
	        if (mHttpResponse.getStatusLine().getStatusCode() == 200){
	            origresponseText = EntityUtils.toString(mHttpResponse.getEntity());
	        }else{
	        	 Thread.sleep(5000);
	        	 count ++;
	        	 postData_GoogleReceive(valueIWantToSend);
	        }
	    } catch (Exception e) {
	        e.printStackTrace();
	        try {
				// If this wait is interrupted, the interruption is printed and the repeat still
				// goes ahead.
				Thread.sleep(5000);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
	        count ++;
	        postData_GoogleReceive(valueIWantToSend);
	    } 	          
        return origresponseText;	        	      	    
	}

	/** buy information. 870
	 *  @param valueIWantToSend Post parameters by Array.
	 */
	public String user_Pay(String[] valueIWantToSend) {
	    // Requires nineteen entries at indexes 0 to 18, from PAYKEY through AUTHKEY. The list is
	    // built before the try block, so a short array fails before any request is sent.
	    HttpPost	httppost	= new HttpPost("https://mb.sdk-api.example/api/user_pay2.php");
	 	String		origresponseText	= "";	    	
        
    	List<NameValuePair> nameValuePairs 	= new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("PAYKEY"		    ,   valueIWantToSend[0]));
        nameValuePairs.add(new BasicNameValuePair("GOOGLE_ACCOUNT"	,	valueIWantToSend[1]));
        nameValuePairs.add(new BasicNameValuePair("DEVICE_ID"	    ,	valueIWantToSend[2]));
        nameValuePairs.add(new BasicNameValuePair("DEVICE_TYPE"		,	valueIWantToSend[3]));
        nameValuePairs.add(new BasicNameValuePair("DEVICE_MODEL"	,   valueIWantToSend[4]));
        nameValuePairs.add(new BasicNameValuePair("DEVICE_VERSION"	,	valueIWantToSend[5]));
        nameValuePairs.add(new BasicNameValuePair("PACKAGE_NAME"	,	valueIWantToSend[6]));
        nameValuePairs.add(new BasicNameValuePair("ORDER_ID_870"	,   valueIWantToSend[7]));
        nameValuePairs.add(new BasicNameValuePair("ORDER_ID_GOOGLE"	,	valueIWantToSend[8]));
        nameValuePairs.add(new BasicNameValuePair("PRODUCT_ID"		,   valueIWantToSend[9]));
        nameValuePairs.add(new BasicNameValuePair("PURCHASE_TIME"	,	valueIWantToSend[10]));
        nameValuePairs.add(new BasicNameValuePair("PAYLOAD"		    ,   valueIWantToSend[11]));//要傳回來區分伺服器哪個區所購買的東西
        nameValuePairs.add(new BasicNameValuePair("PURCHASE_TOKEN"	,   valueIWantToSend[12]));
        nameValuePairs.add(new BasicNameValuePair("PURCHASE_DATA"   ,   valueIWantToSend[13]));
        nameValuePairs.add(new BasicNameValuePair("SIGNATURE"	    ,	valueIWantToSend[14]));
        nameValuePairs.add(new BasicNameValuePair("NETWORK_TYPE"	,	valueIWantToSend[15]));
        nameValuePairs.add(new BasicNameValuePair("MAC_ADDR"        ,   valueIWantToSend[16]));
        nameValuePairs.add(new BasicNameValuePair("TIME"  		    ,	valueIWantToSend[17]));
        nameValuePairs.add(new BasicNameValuePair("AUTHKEY"	        ,   valueIWantToSend[18]));
        // Appends count last as retry, as postData_GoogleReceive does.
        nameValuePairs.add(new BasicNameValuePair("retry",   	    count+""));
	    try {
	        	 
		         httppost.setEntity( new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));						
		         HttpResponse mHttpResponse = new DefaultHttpClient().execute(httppost);
		         
	        if (mHttpResponse.getStatusLine().getStatusCode() == 200){
	            origresponseText = EntityUtils.toString(mHttpResponse.getEntity());
	        }else{
	        	// Non-200 replies wait 8000 ms before the repeat, while the exception path below
	        	// waits 5000 ms. Both paths raise count first, so the next request reports the new
	        	// number.
	        	Thread.sleep(8000);
	        	count ++;
	        	user_Pay(valueIWantToSend);
	        }
	    } catch (Exception e) {
	        e.printStackTrace();
	        try {
				Thread.sleep(5000);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
	        count ++;
	        user_Pay(valueIWantToSend);
	    } 	          
        return origresponseText;	
    } 
}
