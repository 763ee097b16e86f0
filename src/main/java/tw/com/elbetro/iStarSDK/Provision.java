/*
 * Shows a terms-of-service screen whose text is fetched from the server. onCreate loads the layout
 * through resource ids looked up by name, switches the header and button labels to English when
 * DataStorage.languagecontry is "en", and starts MyAsyncTask with that language code. The task
 * posts the request off the UI thread through Post_Parameters.postData_Provision. Back on the UI
 * thread, it renders the reply's "html" field into the message view. The close button only
 * finishes the activity.
 */
package tw.com.elbetro.iStarSDK;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

public class Provision extends Activity {
	private static String TAG = "MainActivity";
	private static Button close;
	/**
	 * Static so that the static nested task can reach the view created in onCreate; the task
	 * writes into whichever view the latest onCreate assigned.
	 */
	private static TextView message;
	private static TextView header;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);

		setContentView(DataStorage.getResourceId("layout", "provision"));
		message = (TextView) findViewById(DataStorage.getResourceId("id", "message"));
		header = (TextView) findViewById(DataStorage.getResourceId("id", "header"));
		close = (Button) findViewById(DataStorage.getResourceId("id", "close"));
		if (DataStorage.languagecontry.equals("en")) {
			header.setText("Terms of Service");
			close.setText("close");
		}
		// The language code is the only parameter, and it reaches postData_Provision as params[0].
		new MyAsyncTask().execute(DataStorage.languagecontry);

		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Provision.this.finish();
			}
		});
	}

	public static class MyAsyncTask extends AsyncTask<String, Integer, String> {
		private void getData() {
			try {
				Thread.sleep(5000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		@Override
		protected String doInBackground(String... params) {

			Post_Parameters post = new Post_Parameters();

			String s = post.postData_Provision(params);

			return s;
		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {

			super.onProgressUpdate(progress);
		}

		@SuppressWarnings("deprecation")
		protected void onPostExecute(String result) {
			try {

				// If the reply is not valid JSON or has no "html" field, the JSONException is
				// caught and the message keeps its layout text.
				JSONObject object = new JSONObject(result);// 傳入 JSON String 在物件中
				message.setText(Html.fromHtml(object.getString("html")));
				super.onPostExecute(result);

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}
}
