/*
 * Binds a list of MySpinner items to the Storage.paypal_currencyAmount spinner, and on each
 * selection prints the chosen value and text and passes the value to Storage.setAmount.
 */
package tw.com.elbetro.iStarSDK;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import java.util.List;

public class PaypalCurrencySpinner {
    public static void currency(List<MySpinner> currency) {
        // One spinnercolor layout serves both the closed view and the drop-down rows, and
        // Storage.Init_context must be set first.
        ArrayAdapter<MySpinner> Adapter = new ArrayAdapter<MySpinner>(Storage.Init_context, DataStorage.getResourceId("layout", "spinnercolor"), currency);
        Adapter.setDropDownViewResource(DataStorage.getResourceId("layout", "spinnercolor"));
        Storage.paypal_currencyAmount.setAdapter(Adapter);
        Storage.paypal_currencyAmount.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView adapterView, View view,
                                       int position, long id) {
                // The chosen item is read through getSelectedItem rather than the position
                // argument.
                String data = "AMOUNT=" + ((MySpinner) Storage.paypal_currencyAmount
                        .getSelectedItem()).getValue() + " && AMOUNTNAME="
                        + ((MySpinner) Storage.paypal_currencyAmount.getSelectedItem()).getText();
                System.out.println(data);
                Storage.setAmount(((MySpinner) Storage.paypal_currencyAmount
                        .getSelectedItem()).getValue());
            }

            // When nothing is selected, the amount stored earlier is left as it is.
            @Override
            public void onNothingSelected(AdapterView adapterView) {
            }
        });
    }
}
