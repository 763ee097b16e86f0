/*
 * Runs the Facebook login path: it opens an active Facebook session and, once the session is open
 * with a non-empty access token, posts that token with device data to the server on a background
 * task. A non-cancelable spinner stays up from onPreExecute until onPostExecute has parsed the
 * JSON reply. A negative RESULT shows a centered toast. A non-negative RESULT stores the auth
 * token and user name and then starts the game. The login dialog `builder` is inherited from
 * HomePage and is shared with the other login paths.
 */
package tw.com.elbetro.iStarSDK;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.facebook.Session;
import com.facebook.SessionState;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extending HomePage lets the task below call HomePage's static `builder` without qualifying it.
 */
public class Facebook extends HomePage
{
    /**
     * This field hides HomePage's TAG. It is used only as the tag for the verbose log of the
     * server result.
     */
    static String TAG = "MainActivity";
    /**
     * Every MyAsyncTask instance shares this field. onPreExecute assigns it and onPostExecute
     * dismisses whichever dialog was assigned last.
     */
    private static ProgressDialog psDialog;

    public static Session session;

    public static void login(AlertDialog builder)
    {
        // The cast requires Init_context to be an Activity. Passing true lets the SDK show its
        // login UI. The callback runs on every session state change, so it can fire more than
        // once.
        Session.openActiveSession((Activity) DataStorage.Init_context, true, new Session.StatusCallback()
        {

            // callback when session changes state
            @Override
            public void call(Session session, SessionState state, Exception exception)
            {
                // Sessions that are opening, closed or failed are ignored, so nothing happens
                // until the session reports opened.
                if (session.isOpened())
                {

                    String token = session.getAccessToken();
                    // With a null or empty token no request is sent and the login dialog stays
                    // open.
                    if (token != null && !token.equals(""))
                    {
                        // postData_facebook reads the values by position: device id, device token,
                        // platform id, Facebook token, network, private IP. The dialog is
                        // cancelled at once, so only the spinner is visible while the request
                        // runs.
                        new MyAsyncTask().execute(DataStorage.deviceid, DataStorage.deviceToken, DataStorage.PlatformID, token, DataStorage.network, DataStorage.private_ip);
                        builder.cancel();
                    }


                }
            }

        });
    }

    private static void onClickLogout()
    {
        Session session = Session.getActiveSession();
        if (!session.isClosed())
        {
            session.closeAndClearTokenInformation();
        }
    }

    public static class MyAsyncTask extends AsyncTask<String, Integer, String>
    {
        private void getData()
        {
            try
            {
                // The task sleeps 900 ms after the reply has arrived, so the spinner stays up at
                // least that long before onPostExecute runs.
                Thread.sleep(900);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params)
        {

            String result = "";
            Post_Parameters post = new Post_Parameters();
            // This runs on the worker thread. The raw reply string is handed unchanged to
            // onPostExecute.
            result = post.postData_facebook(params);
            getData();
            return result;
        }

        @Override
        protected void onPreExecute()
        {
            //在這裡宣告 ProgressDialog
            // 他會在 doInBackground 之前執行
            super.onPreExecute();
            // The theme and the spinner drawable are looked up by resource name through
            // getResourceId, not by generated R ids.
            psDialog = new ProgressDialog(DataStorage.Init_context, DataStorage.getResourceId("style", "CustomDialogTheme"));
            psDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            Drawable draw_spinner = DataStorage.Init_context.getResources().getDrawable(DataStorage.getResourceId("drawable", "spinner"));
            psDialog.setIndeterminateDrawable(draw_spinner);
            psDialog.setMessage("Loading....");
            psDialog.setCancelable(false);
            psDialog.show();
        }

        @Override
        protected void onProgressUpdate(Integer... progress)
        {
            // 會在  publishProgress 之後執行
            super.onProgressUpdate(progress);
        }

        @Override
        protected void onPostExecute(String result)
        {
            // 進去時 Json 已讀取完成
            // 這時候直接顯示就可以了

            JSONObject object = null;
            try
            {
                // An empty or non-JSON reply throws JSONException. The exception is only printed,
                // and finally still dismisses the spinner.
                object = new JSONObject(result);
                int code;
                String toastMSG = "";
                Log.v(TAG, "facebook: " + object.optString("RESULT"));
                // If RESULT is missing, getString throws JSONException. A non-numeric RESULT
                // throws NumberFormatException, which this catch does not handle.
                code = Integer.parseInt(object.getString("RESULT"));
                toastMSG = ResultLogFinder.getLog(code);

                if (code < 0)
                {
                    // For -1, the store connection is restarted. The device start call runs only
                    // when no device token has been stored yet.
                    if (code == -1)
                    {
                        StoreProcesser.startConnect(StoreProcesser.context,false);
                        if (DataStorage.deviceToken.equals(""))
                        {
                            DeviceStart.device_start();
                        }
                    }

                    Toast toast = Toast.makeText(DataStorage.Init_context, toastMSG, Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    psDialog.dismiss();
                }
                else
                {
                    String userName = object.getString("USER_NAME");
                    // Code 10 first reports a new platform registration with the user name, then
                    // follows the same path as every other non-negative code.
                    if (code==10)
                    {
                        StoreProcesser.onPlatformReg(userName);
                    }
                    DataStorage.setAuToken(object.getString("AUTH_TOKEN"));
                    DataStorage.setUserName(object.getString("USER_NAME"));
                    // The game is started with the listener that the host registered in
                    // DataStorage.
                    StartGame.main(DataStorage.Init_context,DataStorage.Listener);
                    psDialog.dismiss();
                    builder.cancel();
                }
                super.onPostExecute(result);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            finally
            {
                psDialog.dismiss();
            }

        }

    }
}
