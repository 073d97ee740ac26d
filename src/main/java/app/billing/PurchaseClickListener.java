/*
 * Handles two unrelated clicks, by a type fixed in the constructor. Type 1 removes a custom marker
 * view from the map layout and hides the edit panel. Type 0 starts a premium purchase. It saves
 * the uid as the pending purchase, then asks the purchase processor for SKU details if billing is
 * connected. Otherwise it runs the billing client's connection setup inline, binding to the Play
 * Store billing service, and reports every outcome except a successful bind to a setup listener.
 */
package app.billing;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;

import rentatro.guru.genshin.MainActivity;

import com.android.billingclient.api.BillingClientImpl;

import java.util.List;

import billingapi.BillingResponse;
import billingapi.BillingResponses;
import billing.BillingServiceConnection;
import billing.PurchasesReceiver;
import broadcast.BroadcastManager;
import billinginternal.BillingLog;
import app.map.marker.MapMarkerController;
import markerview.CustomMarkerView;

public final class PurchaseClickListener implements View.OnClickListener {

    public final int type;
    /**
     * data is the uid for type 0 and the marker view for type 1.
     */
    public final Object target, data;

    public PurchaseClickListener(MainActivity activity, String uid) {
        this.type = 0;
        this.target = activity;
        this.data = uid;
    }

    public PurchaseClickListener(MapMarkerController controller, CustomMarkerView markerItem) {
        this.type = 1;
        this.target = controller;
        this.data = markerItem;
    }

    @Override
    public void onClick(View v) {
        switch (this.type) {
            case 1:
                ((MapMarkerController)this.target).mapView.getMarkerLayout().removeMarker((CustomMarkerView) this.data);
                ((MapMarkerController)this.target).editLayout.setVisibility(View.INVISIBLE);
                break;
            case 0:
                MainActivity activity = (MainActivity)this.target;
                String uid = (String) this.data;
                Log.d("h", "[setPendingPurchaseUID]");
                // apply() returns before the write reaches disk; processPurchases later reads
                // "pending_purchase" from the same default preferences to know which uid to
                // verify.
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
                editor.putString("pending_purchase", uid);
                editor.apply();
                // This field holds the PurchaseProcessor whose client and SKU query are used
                // below.
                PurchaseProcessor drawerToggle = activity.drawerToggle;
                // Check if billing is ready
                if (drawerToggle.billingClient.a()) {
                    Log.d("g", "[startPurchase] Ready");
                    drawerToggle.querySkuDetails();
                } else {
                    Log.d("g", "[startPurchase] Not Ready");
                    // Every path below except a successful bind ends by passing a response to this
                    // listener.
                    BillingSetupListener setupListener = new BillingSetupListener(drawerToggle);
                    BillingClientImpl client = (BillingClientImpl) drawerToggle.billingClient;
                    BillingResponse result;
                    // A connected client, state 1 or state 3 each report without touching the
                    // connection; any other state starts a new setup.
                    if (client.a()) {
                        BillingLog.info("BillingClient", "Service connection is valid. No need to re-initialize.");
                        result = BillingResponses.ALREADY_CONNECTED;
                    } else if (client.a == 1) {
                        BillingLog.warn("BillingClient",
                                "Client is already in the process of connecting to billing service.");
                        result = BillingResponses.ALREADY_CONNECTING;
                    } else if (client.a == 3) {
                        BillingLog.warn("BillingClient",
                                "Client was already closed and can't be reused. Please create another instance.");
                        result = BillingResponses.SERVICE_DISCONNECTED;
                    } else {
                        // Mark the client as connecting
                        client.a = 1;
                        BroadcastManager broadcastManager = client.d;
                        PurchasesReceiver receiver = (PurchasesReceiver) broadcastManager.receiver;
                        Context context = (Context) broadcastManager.context;
                        IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                        // The flag keeps the receiver from being registered twice when setup runs
                        // again.
                        if (!receiver.registered) {
                            context.registerReceiver((PurchasesReceiver) receiver.manager.receiver, filter);
                            receiver.registered = true;
                        }
                        BillingLog.info("BillingClient", "Starting in-app billing setup.");
                        // The connection is made before binding so it can be passed to
                        // bindService, and it keeps the setup listener for later results.
                        client.g = new BillingServiceConnection(client, setupListener);
                        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                        intent.setPackage("com.android.vending");
                        // Looks for services that answer the bind action inside the Play Store
                        // package; only the first match is used.
                        List<ResolveInfo> services = client.e.getPackageManager().queryIntentServices(intent, 0);
                        if (services != null && !services.isEmpty()) {
                            ServiceInfo serviceInfo = services.get(0).serviceInfo;
                            if (serviceInfo != null) {
                                String packageName = serviceInfo.packageName;
                                String name = serviceInfo.name;
                                String message;
                                // The match must belong to the Play Store package and have a class
                                // name; anything else is logged as no valid Play Store.
                                if ("com.android.vending".equals(packageName) && name != null) {
                                    ComponentName component = new ComponentName(packageName, name);
                                    Intent bindIntent = new Intent(intent);
                                    bindIntent.setComponent(component);
                                    bindIntent.putExtra("playBillingLibraryVersion", client.b);
                                    // A successful bind returns here without calling
                                    // setupListener.onBillingSetupFinished.
                                    if (client.e.bindService(bindIntent, client.g, 1)) {
                                        BillingLog.info("BillingClient", "Service was bonded successfully.");
                                        return;
                                    }
                                    message = "Connection to Billing service is blocked.";
                                } else {
                                    message = "The device doesn't have valid Play Store.";
                                }
                                BillingLog.warn("BillingClient", message);
                            }
                        }
                        // Reached when no service is found, it has no service info, the package is
                        // wrong or the bind is refused. Resetting the state to 0 lets a later
                        // click start setup again.
                        client.a = 0;
                        BillingLog.info("BillingClient", "Billing service unavailable on device.");
                        result = BillingResponses.BILLING_UNAVAILABLE;
                    }
                    // Runs on this click, on the calling thread, for every outcome except a
                    // successful bind.
                    setupListener.onBillingSetupFinished(result);
                }
        }
    }
}
