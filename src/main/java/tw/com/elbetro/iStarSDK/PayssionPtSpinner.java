/*
 * Fills the payment-channel spinner and reacts to a choice. The chosen value goes to
 * Storage.setidtype, then an amount list is parsed from PayssionCurrency.BuildJson() and handed to
 * PayssionAmountSpinner.amount.
 */
package tw.com.elbetro.iStarSDK;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Payssion 付款管道選單; 選取後記下管道 (Storage.idtype), 並依管道填入金額選單。
 */
public class PayssionPtSpinner {

	public static void productId(List<MySpinner> product) {
		// The same spinnercolor layout serves both the closed view and the drop-down rows.
		ArrayAdapter<MySpinner> Adapter = new ArrayAdapter<MySpinner>(Storage.Init_context, DataStorage.getResourceId("layout", "spinnercolor"), product);
		Adapter.setDropDownViewResource(DataStorage.getResourceId("layout", "spinnercolor"));
		Storage.payssion_product.setAdapter(Adapter);
		Storage.payssion_product.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView adapterView, View view, int position, long id) {
				// The selection is read from the spinner itself; position and id are not used.
				Storage.setidtype(((MySpinner) Storage.payssion_product.getSelectedItem()).getValue());
				List<MySpinner> amounts = new ArrayList<MySpinner>();
				// Entries parsed before a JSON error stay in the list, and that partial or empty
				// list is still handed on.
				try {
					JSONArray object = new JSONArray(PayssionCurrency.BuildJson());
					for (int i = 0; i < object.length(); i++) {
						JSONObject amount = object.getJSONObject(i);
						amounts.add(new MySpinner(amount.getString("Amount"), amount.getString("AmountName")));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				PayssionAmountSpinner.amount(amounts);
			}

			@Override
			public void onNothingSelected(AdapterView adapterView) {
			}
		});
	}
}
