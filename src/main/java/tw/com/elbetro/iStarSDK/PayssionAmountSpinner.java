/*
 * Binds a list of MySpinner items to the Storage.payssion_amount spinner, and on each selection
 * logs the chosen value and text and passes the value to Storage.setAmount.
 */
package tw.com.elbetro.iStarSDK;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import java.util.List;

public class PayssionAmountSpinner {
    public static void amount(List<MySpinner> amount) {
        // The layout looked up by DataStorage.getResourceId is used for both the closed view and
        // the drop-down rows.
        ArrayAdapter<MySpinner> Adapter = new ArrayAdapter<MySpinner>(Storage.Init_context, DataStorage.getResourceId("layout", "spinnercolor"), amount);
        Adapter.setDropDownViewResource(DataStorage.getResourceId("layout", "spinnercolor"));
        Storage.payssion_amount.setAdapter(Adapter);
        Storage.payssion_amount.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

            @Override
            public void onItemSelected(AdapterView adapterView, View view,
                                       int position, long id) {
                // The value and text come from getSelectedItem, cast to MySpinner.
                String data = "AMOUNT="+((MySpinner) Storage.payssion_amount.getSelectedItem()).getValue()+" && AMOUNTNAME="+((MySpinner)Storage.payssion_amount.getSelectedItem()).getText();
                System.out.println("amount:"+data);
                Storage.setAmount(((MySpinner) Storage.payssion_amount.getSelectedItem()).getValue());
            }

            // An empty selection leaves the stored amount unchanged.
            @Override
            public void onNothingSelected(AdapterView adapterView) {
            }
        });
    }
}
