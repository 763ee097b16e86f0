/*
 * Fills the shared amount spinner in Storage with the given MySpinner items, using the
 * spinnercolor layout for rows and dropdown. Each selection writes that item's value to Storage
 * through setAmount. Storage.Init_context and Storage.spinner_currencyAmount must be set before
 * currency is called.
 */
package tw.com.elbetro.iStarSDK;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * MOL 錢包的金額選單; 選取後記下金額 (Storage.Amount)。
 */
public class CurrencySpinner {

	public static void currency(List<MySpinner> currency) {
		ArrayAdapter<MySpinner> Adapter = new ArrayAdapter<MySpinner>(Storage.Init_context, DataStorage.getResourceId("layout", "spinnercolor"), currency);
		Adapter.setDropDownViewResource(DataStorage.getResourceId("layout", "spinnercolor"));
		Storage.spinner_currencyAmount.setAdapter(Adapter);
		Storage.spinner_currencyAmount.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView adapterView, View view, int position, long id) {
				// Android also fires this for the initial selection, so the first item's amount is
				// stored without a user choice.
				Storage.setAmount(((MySpinner) Storage.spinner_currencyAmount.getSelectedItem()).getValue());
			}

			@Override
			public void onNothingSelected(AdapterView adapterView) {
			}
		});
	}
}
