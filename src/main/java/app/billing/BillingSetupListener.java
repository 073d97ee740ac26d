/*
 * Starts the SKU query on the processor once billing setup reports code 0. Any other code is only
 * logged and shown as an error that appends the code and then 98, so code 3 reads "Error 398".
 */
package app.billing;

import android.util.Log;

import androidx.annotation.NonNull;

import billingapi.BillingResponse;
import billingapi.SetupListener;

import ui.Messages;

public class BillingSetupListener implements SetupListener {

    public final PurchaseProcessor manager;

    public BillingSetupListener(PurchaseProcessor manager) {
        this.manager = manager;
    }

    @Override
    public void onBillingSetupFinished(@NonNull final BillingResponse billingResult) {
        Log.d("g", "[onBillingSetupFinished] Start");
        if (billingResult.code == 0) {
            Log.d("g", "[onBillingSetupFinished] Response OK");
            manager.querySkuDetails();
        } else {
            Log.d("g", "[onBillingSetupFinished] Response Code: " + billingResult.code);
            Messages.showError(manager.view, "Error " + billingResult.code + "98");
        }
    }
}
