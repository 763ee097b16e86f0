/*
 * Fills the shared product spinner with MySpinner items and keeps Storage's id type in step with
 * the selection. productId builds an ArrayAdapter on the spinnercolor layout, attaches it to
 * Storage.spinner_productID, and registers a listener that passes the selected item's value to
 * Storage.setidtype.
 */
package tw.com.elbetro.iStarSDK;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import java.util.List;

/**
 * Product Spinner
 */
public class ProductSpinner {

    /**
     * Needs Storage.Init_context and Storage.spinner_productID to be set beforehand. Each call
     * replaces the spinner's adapter and listener, and ArrayAdapter shows each item's text from
     * its toString().
     */
    public static void productId(List<MySpinner> lst3) {
        ArrayAdapter<MySpinner> Adapter = new ArrayAdapter<MySpinner>(Storage.Init_context,
                DataStorage.getResourceId("layout", "spinnercolor"),
                lst3);

        // Uses the same spinnercolor layout for drop-down rows as for the closed spinner, so both
        // look alike.
        Adapter.setDropDownViewResource(DataStorage.getResourceId("layout", "spinnercolor"));
        Storage.spinner_productID.setAdapter(Adapter);
        Storage.spinner_productID
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView adapterView,
                                               View view, int i, long l) {
                        // Reads the item through getSelectedItem rather than position i. A Spinner
                        // also fires this once after the adapter is set and the first item is
                        // selected, so setidtype receives item 0's value without any user action.
                        Storage.setidtype(((MySpinner) Storage.spinner_productID
                                .getSelectedItem()).getValue());
                    }

                    @Override
                    public void onNothingSelected(AdapterView parent) {
                        // Shows a long toast when the selection becomes empty, for example when
                        // the spinner is left with no items.
                        Toast.makeText(Storage.Init_context,
                                "\ufffdz\ufffdS\ufffd\ufffd\ufffd\ufffd\u0725\ufffd\ufffd\udb9b\udd65\ufffd", Toast.LENGTH_LONG).show();
                    }
                });
    }
}
