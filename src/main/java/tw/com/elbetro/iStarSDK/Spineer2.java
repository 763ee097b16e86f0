/*
 * Fills the server spinner held in Storage with MySpinner items and passes the chosen item's value
 * to Storage.setServiceId whenever the selection changes. Storage.Init_context and
 * Storage.spinner2 must be set before online2 is called.
 */
package tw.com.elbetro.iStarSDK;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import java.util.List;

/**
 * 伺服器選單，選取項目時設定服務代碼。
 *
 */
public class Spineer2 {
    private static String TAG = "MainActivity";
	
    public static void online2(List<MySpinner> lst2)
	{
		ArrayAdapter<MySpinner> Adapter;

		// The same spinnercolor layout is used for the closed view and for the dropdown rows, so
		// both render alike.
		Adapter = new ArrayAdapter<MySpinner>(Storage.Init_context, DataStorage.getResourceId("layout","spinnercolor") , lst2);
		
		Adapter.setDropDownViewResource(DataStorage.getResourceId("layout","spinnercolor"));
		
		Storage.spinner2.setAdapter(Adapter);
		
		Storage.spinner2
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView adapterView, View view,
							int position, long id) {
		         		
		         		Storage.setServiceId(((MySpinner)Storage.spinner2.getSelectedItem()).getValue());
					}

					@Override
					public void onNothingSelected(AdapterView arg0) {
						Toast.makeText(Storage.Init_context, "\ufffdz\ufffdS\ufffd\ufffd\ufffd\ufffd\u0725\ufffd\ufffd\udb9b\udd65\ufffd",
								Toast.LENGTH_LONG).show();
					}

				});
	}
	
}
