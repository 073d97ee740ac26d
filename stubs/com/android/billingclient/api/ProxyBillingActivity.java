// Stand-in for Play Billing's ProxyBillingActivity: starts the store's buy intent and broadcasts its answer as
// PURCHASES_UPDATED.
package com.android.billingclient.api;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import billinginternal.BillingLog;

public class ProxyBillingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        // Only the BUY_INTENT extra is read here, whereas the library's activity also launches
        // other store intents it is handed.
        PendingIntent buyIntent = getIntent().getParcelableExtra("BUY_INTENT");
        try {
            startIntentSenderForResult(buyIntent.getIntentSender(), 100, new Intent(), 0, 0, 0);
        } catch (Exception e) {
            BillingLog.warn("ProxyBillingActivity", "Got exception while trying to start a purchase flow: " + e);
            onActivityResult(100, RESULT_FIRST_USER, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            Intent update = new Intent("com.android.vending.billing.PURCHASES_UPDATED").setPackage(getPackageName());
            if (data != null && data.getExtras() != null) {
                update.putExtras(data.getExtras());
            } else {
                update.putExtra("RESPONSE_CODE", resultCode == RESULT_CANCELED ? 1 : 6);
            }
            sendBroadcast(update);
        }
        finish();
    }
}
