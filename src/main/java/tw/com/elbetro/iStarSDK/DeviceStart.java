/*
 * Registers the device with the platform in the background and keeps the DEVICE_TOKEN that comes
 * back. device_start gathers device fields plus a "0"/"1" login flag, MyAsyncTask posts them
 * through Post_Parameters.postData_device off the main thread, and onPostExecute stores the token
 * in DataStorage.deviceToken when RESULT is zero or more.
 */
package tw.com.elbetro.iStarSDK;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 裝置啟用: 向平台登記裝置並取回推播序號 (DEVICE_TOKEN)。
 */
public class DeviceStart {
	private static String TAG = "MainActivity";

	public static void device_start() {
		// 判斷是否登入過: gameSave 裡有記住的帳號 (game_user) 為 "1"
		String login = DataStorage.Init_context.getSharedPreferences("gameSave", Context.MODE_PRIVATE).getString("game_user", "").equals("") ? "0" : "1";
		// The values travel as one positional array, so reordering them changes what
		// postData_device receives at each index.
		new MyAsyncTask().execute(DataCached.DEVICE_VERSION,
				DataStorage.deviceid, DataCached.MAC_ADDR, DataStorage.network, login, DataCached.BUILD_BRAND,
				DataCached.DEVICE_MODEL, DataCached.PACKAGE_GUID, DataCached.ANDROID_ID, DataCached.GOOGLE_ADVERTISINGID);
	}

	public static class MyAsyncTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			return new Post_Parameters().postData_device(params);
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				JSONObject object = new JSONObject(result);
				// A negative RESULT leaves the stored token as it was; so does a reply that is not
				// JSON, which is caught below.
				if (Integer.parseInt(object.getString("RESULT")) >= 0) {
					DataStorage.deviceToken = object.getString("DEVICE_TOKEN");
				}
				Log.v(TAG, "device_start: " + object.optString("RESULT"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
