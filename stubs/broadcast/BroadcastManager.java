// Stand-in for Play Billing's BillingBroadcastManager: the PURCHASES_UPDATED receiver and its context.
package broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import billing.PurchasesReceiver;
import billingapi.PurchasesUpdatedListener;

public final class BroadcastManager {

    /** The PurchasesReceiver. */
    public final Object receiver;
    /** The Context it registers on. */
    public final Object context;

    public BroadcastManager(Context context, PurchasesUpdatedListener listener) {
        // Since API 34 a receiver of a non-system broadcast must say whether other apps may reach it; only
        // ProxyBillingActivity, in this app, sends PURCHASES_UPDATED.
        this.context = new ContextWrapper(context) {
            @Override
            public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
                return Build.VERSION.SDK_INT < 33 ? super.registerReceiver(receiver, filter)
                        : registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            }
        };
        this.receiver = new PurchasesReceiver(this, listener);
    }
}
