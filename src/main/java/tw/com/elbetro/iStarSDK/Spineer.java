/*
 * Fills the product spinner and, on each choice, records it and loads that product's services.
 * online stores the list and installs the adapter. The listener saves the chosen value and text in
 * Storage, then an AsyncTask fetches the service list from PayPage.url with SendPost. It parses
 * that list into ServiceId/name entries and passes it to Storage.setlist2 and Spineer2.online2.
 */
package tw.com.elbetro.iStarSDK;

import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * MyCard 網路遊戲點數的商品選單; 選取後記下商品與金額, 並在背景向儲值站取得該商品的服務選單。
 */
public class Spineer {

	public static void online(List<MySpinner> lst) {
		ArrayAdapter<MySpinner> Adapter = new ArrayAdapter<MySpinner>(Storage.Init_context, DataStorage.getResourceId("layout", "spinnercolor"), lst);
		Adapter.setDropDownViewResource(DataStorage.getResourceId("layout", "spinnercolor"));
		Storage.setlist(lst);
		Storage.spinner.setAdapter(Adapter);
		Storage.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView adapterView, View view, int position, long id) {
				final MySpinner product = (MySpinner) Storage.spinner.getSelectedItem();
				Storage.setType(product.getValue());
				// The display text, not a code, is what gets stored as the money value.
				Storage.setmoney(product.getText());
				// 服務選單在背景取得; 依序執行, 最後選的商品的服務最後填入
				new AsyncTask<Void, Void, String>() {
					@Override
					protected String doInBackground(Void... params) {
						// product is final, so the background task uses the item chosen when it
						// started, even if the selection changes meanwhile.
						return SendPost.parameters(PayPage.url, product.getValue());
					}

					@Override
					protected void onPostExecute(String result) {
						List<MySpinner> lst2 = new ArrayList<MySpinner>();
						try {
							// An empty or non-JSON reply leaves lst2 empty or partial, and that
							// list is still stored and shown.
							JSONArray services = new JSONArray(result);
							for (int i = 0; i < services.length(); i++) {
								JSONObject service = services.getJSONObject(i);
								lst2.add(new MySpinner(service.getString("ServiceId"), service.getString("name")));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						Storage.setlist2(lst2);
						Spineer2.online2(lst2);
					}
				}.execute();
			}

			@Override
			public void onNothingSelected(AdapterView adapterView) {
			}
		});
	}
}
