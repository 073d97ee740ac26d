/*
 * Handles the verification result for one purchase owned by a PurchaseProcessor. A true result
 * clears the stored pending_purchase preference, acknowledges the purchase when a() gives a
 * non-empty token, then shows the completion message and runs the processor's onDone. A false
 * result only shows an error and leaves the preference as it is.
 */
package app.billing;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.annotation.NonNull;

import billingapi.AcknowledgeParams;
import billingapi.AcknowledgeTimeout;
import billingapi.BillingResponse;
import billingapi.BillingResponses;
import billingapi.BillingTask;

import rentatro.guru.genshin.R;

import com.android.billingclient.api.Purchase;

import e.e_2;
import ui.Messages;

public final class PurchaseVerificationCallback implements ResultCallback {

    public final PurchaseProcessor manager;
    public final Purchase purchase;

    public PurchaseVerificationCallback(final PurchaseProcessor manager, final Purchase purchase) {
        this.manager = manager;
        this.purchase = purchase;
    }

    @Override
    public final void onResult(@NonNull final Object result) {
        final PurchaseProcessor processor = manager;
        final Purchase verifiedPurchase = purchase;
        // A null result fails when unboxed in the if below and throws NullPointerException.
        final Boolean verified = (Boolean) result;
        if (verified) {
            Log.d("g", "[processPurchases] Purchase Verified");
            final e_2 activity = processor.activity;
            Log.d("h", "[resetPendingPurchaseUID]");
            final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
            // The key is set to an empty string rather than removed, and apply writes it
            // asynchronously.
            editor.putString("pending_purchase", "");
            editor.apply();
            final String token = verifiedPurchase.a();
            // An empty token skips acknowledgement, but the purchase is still reported as complete
            // below.
            if (!token.isEmpty()) {
                final AcknowledgeParams params = new AcknowledgeParams();
                params.purchaseToken = token;
                final com.android.billingclient.api.BillingClient client = processor.billingClient;
                final AcknowledgeListener listener = AcknowledgeListener.INSTANCE;
                final com.android.billingclient.api.BillingClientImpl clientImpl = (com.android.billingclient.api.BillingClientImpl) client;
                if (!clientImpl.a()) {
                    final BillingResponse notReady = BillingResponses.CLIENT_NOT_READY;
                } else if (clientImpl.e(new BillingTask(clientImpl, params, listener), 30000L,
                        new AcknowledgeTimeout(listener, params), clientImpl.b()) == null) {
                    clientImpl.d();
                }
            }
            // Shown without waiting for the acknowledgement listener, so it appears even when
            // acknowledgement was skipped or is still pending.
            Messages.showMessage(processor.view, R.string.purchase_complete);
            processor.onDone.run();
        } else {
            Log.d("g", "[processPurchases] Verification Failed");
            Messages.showError(processor.view, "Error 212");
        }
    }
}
