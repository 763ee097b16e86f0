/*
 * Creates a temporary account from device data and, on success, logs it in like any other login.
 * login keeps the calling dialog and starts MyAsyncTask. The task shows a spinner dialog and posts
 * the device id, device token, network, private IP and Android ID through
 * Post_Parameters.postData_directPlay. It then either stores the account and opens the start-game
 * page, or shows the error text for the RESULT code.
 */
package tw.com.elbetro.iStarSDK;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直接玩: 以裝置建立臨時帳號 (…@tmp), 成功後與其他登入一樣進入開始遊戲畫面。
 */
public class DirectPlay {
	private static String TAG = "MainActivity";
	private static ProgressDialog psDialog;
	private static AlertDialog builder;

	public void login(AlertDialog dialog) {
		// Kept in a static field so onPostExecute can cancel this dialog after a successful login.
		builder = dialog;
		new MyAsyncTask().execute(DataStorage.deviceid, DataStorage.deviceToken, DataStorage.network,
				DataStorage.private_ip, DataCached.ANDROID_ID);
	}

	public static class MyAsyncTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			return new Post_Parameters().postData_directPlay(params);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			psDialog = new ProgressDialog(DataStorage.Init_context, DataStorage.getResourceId("style", "CustomDialogTheme"));
			psDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			psDialog.setIndeterminateDrawable(DataStorage.Init_context.getResources().getDrawable(DataStorage.getResourceId("drawable", "spinner")));
			psDialog.setMessage("Loading..");
			// The spinner cannot be cancelled, so the user stays on the page until onPostExecute
			// dismisses it.
			psDialog.setCancelable(false);
			psDialog.show();
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				JSONObject object = new JSONObject(result);
				int code = Integer.parseInt(object.getString("RESULT"));
				Log.v(TAG, "directPlay: " + code);
				if (code >= 0) {
					String user = object.getString("USER_NAME");
					DataStorage.setAuToken(object.getString("AUTH_TOKEN"));
					DataStorage.setUserName(user);
					StoreProcesser.onPlatformReg(user);
					StartGame.main(DataStorage.Init_context, DataStorage.Listener);
					// The login dialog closes only on success; on failure it stays open under the
					// toast.
					builder.cancel();
				} else {
					// For code -1 the store connection is restarted. If no device token is stored
					// yet, device registration runs again so that a later attempt has one to send.
					if (code == -1) {
						StoreProcesser.startConnect(StoreProcesser.context, false);
						if (DataStorage.deviceToken.equals("")) {
							DeviceStart.device_start();
						}
					}
					Toast toast = Toast.makeText(DataStorage.Init_context, ResultLogFinder.getLog(code), Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				// Runs on every path, including replies that fail to parse, so the spinner never
				// stays up.
				psDialog.dismiss();
			}
		}
	}
}
