// Stand-in for Play Billing's PURCHASES_UPDATED receiver: hands the broadcast answer to the purchases listener.
package billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import billingapi.BillingResponses;
import billingapi.PurchasesUpdatedListener;
import billinginternal.BillingLog;
import broadcast.BroadcastManager;

public final class PurchasesReceiver extends BroadcastReceiver {

    /** Whether it is registered on the manager's context. */
    public boolean registered;
    public final BroadcastManager manager;
    private final PurchasesUpdatedListener listener;

    public PurchasesReceiver(BroadcastManager manager, PurchasesUpdatedListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        this.listener.onPurchasesUpdated(BillingResponses.of(BillingLog.getResponseCode(extras, "BillingBroadcastManager")),
                BillingLog.getPurchases(extras));
    }
}
