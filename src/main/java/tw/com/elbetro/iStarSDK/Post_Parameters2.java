/*
 * Posts any set of form fields to a URL the caller gives and returns the body of a 200 response.
 * Keys and values come from two parallel arrays, and a RETRY field carrying count is added at the
 * end. A non-200 status or an exception waits five seconds and calls postData again, and count
 * limits these repeats to MAX_RETRY.
 */
package tw.com.elbetro.iStarSDK;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class Post_Parameters2 {

    /**
     * Static, so it is shared by all instances. It is only set when the two arrays differ in
     * length.
     */
    private static String lastMsg;
    /** 失敗後最多重送的次數 */
    private static final int MAX_RETRY = 3;
    /**
     * Per-instance attempt counter that is never reset. An instance whose count has already
     * reached MAX_RETRY makes only one attempt on later calls.
     */
    private int count = 0;

    /*
     * Post parameters by Array.
     * 可以動態 key/value傳送的function
     */
    public String postData(String action, String postURL, String[] postDesc, String[] postValue) {
        // A length mismatch is only logged. The loop below still walks postDesc, so a shorter
        // postValue throws ArrayIndexOutOfBoundsException outside the try block, and extra
        // postValue entries are ignored.
        if (postDesc.length != postValue.length) {
            lastMsg = "Post Desc is not match";
            Log.v("lastMsg", lastMsg);
        }

        HttpPost httppost = new HttpPost(postURL);
        String origresponseText = "";

        // The 2 is only an initial capacity; the list grows to fit every pair plus RETRY.
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
        for (int i = 0; i < postDesc.length; i++) {
            nameValuePairs.add(new BasicNameValuePair(postDesc[i], postValue[i]));
        }
        // RETRY is always the last field, so requests go out with RETRY 0, 1, 2 and 3 as count
        // rises.
        nameValuePairs.add(new BasicNameValuePair("RETRY", count + ""));

        try {
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
            HttpResponse mHttpResponse = new DefaultHttpClient().execute(httppost);
            // Trace: count 0 sends RETRY=0, and each failure raises count before the next call.
            // The request with RETRY=3 is the last one, because count is then no longer below
            // MAX_RETRY, so there are at most four attempts.
            if (mHttpResponse.getStatusLine().getStatusCode() == 200) {
                origresponseText = EntityUtils.toString(mHttpResponse.getEntity());
            } else if (count < MAX_RETRY) {
                Thread.sleep(5000);
                count++;

                // The nested call's result becomes this call's result, so a 200 body from a later
                // attempt travels back up through every level.
                origresponseText = postData(action, postURL, postDesc, postValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Once the limit is reached, an exception ends the chain and returns the empty string.
            if (count >= MAX_RETRY) {
                return origresponseText;
            }
            try {
                // If this wait is interrupted, the interruption is printed and the repeat still
                // happens.
                Thread.sleep(5000);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
            count++;
            origresponseText = postData(action, postURL, postDesc, postValue);
        }
        return origresponseText;
    }
}
