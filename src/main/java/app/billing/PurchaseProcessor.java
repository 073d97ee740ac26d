/*
 * Wraps a billing client for the single premium in-app product and turns purchase updates into
 * server verification. querySkuDetails checks the connection and schedules a background SKU query,
 * with a 30 second timeout, whose results go to a mode 1 billing callback. processPurchases reads
 * each purchase's product ids. For the premium product it either sends the token, order id and
 * package, with the uid the purchase click saved, to the verifyPurchase function, or reports a
 * pending or unknown state. The verification result reaches a callback built from this processor
 * and the purchase.
 */
package app.billing;

import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import rentatro.guru.genshin.R;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

import org.json.JSONArray;

import billingapi.BillingResponse;
import billingapi.BillingResponses;
import billing.SkuItem;
import billing.SkuQueryTask;
import billing.SkuQueryTimeout;
import callable.CallContinuation;
import functions.FirebaseFunctions;
import functions.HttpsCallOptions;
import billinginternal.BillingLog;
import e.e_2;
import provider.ContextContinuation;
import ui.Messages;

public class PurchaseProcessor {

    public static final int DEFAULT_STATE = 0;
    public final BillingClient billingClient;
    public final e_2 activity;
    public final View view;
    public final Runnable onDone;

    public PurchaseProcessor(e_2 activity, View view, Runnable onDone) {
        // The client gets a mode 0 callback, separate from the mode 1 callback made for each SKU
        // query.
        BillingCallback callback = new BillingCallback(this, 0);
        this.billingClient = new BillingClientImpl(null, true, activity, callback);
        this.activity = activity;
        this.view = view;
        this.onDone = onDone;
    }

    /**
     * Queries details for the single SKU "premium" of type "inapp". The callback runs with mode 1;
     * it is called right away through callback.initiatePurchase when the client is not connected or the task was
     * not scheduled.
     */
    public final void querySkuDetails() {
        List<String> skuList = new ArrayList<>();
        skuList.add("premium");
        ArrayList<String> skus = new ArrayList<>(skuList);
        BillingCallback callback = new BillingCallback(this, 1);
        BillingClientImpl client = (BillingClientImpl) this.billingClient;
        BillingResponse result;
        if (!client.a()) {
            result = BillingResponses.SERVICE_DISCONNECTED;
        } else if (TextUtils.isEmpty("inapp")) {
            BillingLog.warn("BillingClient", "Please fix the input params. SKU type can't be empty.");
            result = BillingResponses.EMPTY_SKU_TYPE;
        } else {
            ArrayList<SkuItem> items = new ArrayList<>();
            for (String sku : skus) {
                // An empty SKU throws instead of returning a response code.
                if (TextUtils.isEmpty(sku)) {
                    throw new IllegalArgumentException("SKU must be set.");
                }
                items.add(new SkuItem(sku));
            }
            // Runs the query in the background with a 30 second timeout
            if ((Future<?>) client.e(new SkuQueryTask(client, "inapp", items, callback), 30000L,
                    new SkuQueryTimeout(callback), client.b()) != null) {
                // A non-null future means the query is in flight; returning skips the immediate
                // callback.initiatePurchase call below.
                return;
            }
            // A null future means the task was not scheduled; the client's own response for that
            // case is passed on.
            result = client.d();
        }
        callback.initiatePurchase(result, null);
    }

    /**
     * Each purchase may list several products, and only "premium" entries act; a purchase naming
     * "premium" twice is handled once for each entry.
     */
    public final void processPurchases(List<Purchase> purchases) {
        Log.d("g", "[processPurchases]");
        for (Purchase purchase : purchases) {
            Log.d("g", "[processPurchases] purchase token: " + purchase.a());
            ArrayList<String> skus = new ArrayList<>();
            // Reads the "productIds" array when present, otherwise the single "productId"; with
            // neither key the purchase has no SKUs and is skipped.
            if (purchase.c.has("productIds")) {
                JSONArray productIds = purchase.c.optJSONArray("productIds");
                if (productIds != null) {
                    for (int i = 0; i < productIds.length(); i++) {
                        skus.add(productIds.optString(i));
                    }
                }
            } else if (purchase.c.has("productId")) {
                skus.add(purchase.c.optString("productId"));
            }
            for (String sku : skus) {
                Log.d("g", "[processPurchases] sku: " + sku + " " + "premium".equals(sku));
                if ("premium".equals(sku)) {

                    // A raw purchase state of 4 is treated as pending
                    int state = purchase.c.optInt("purchaseState", 1) != 4 ? 1 : 2;
                    // Example: purchaseState 0 gives state 1, purchased; 4 gives state 2, pending;
                    // a missing key defaults to 1 and also counts as purchased.
                    switch (state) {
                        case 1:
                            Log.d("g", "[processPurchases] PURCHASED");
                            Log.d("h", "[getPendingPurchaseUID]");
                            // The uid saved by the purchase click; the empty default means no uid
                            // was saved.
                            String uid = PreferenceManager.getDefaultSharedPreferences(this.activity).getString("pending_purchase", "");
                            if (!uid.isEmpty()) {
                                // If building or starting the call throws, this callback gets
                                // Boolean.FALSE straight away.
                                PurchaseVerificationCallback callback = new PurchaseVerificationCallback(this, purchase);
                                try {
                                    Map<String, Object> data = new HashMap<>();
                                    // The request carries the payload version, the purchase's
                                    // package, product, token and order id, and the saved uid.
                                    data.put("version", FunctionsHolder.VERSION);
                                    data.put("package_name", purchase.c.optString("packageName"));
                                    data.put("product_id", sku);
                                    data.put("purchase_token", purchase.a());
                                    data.put("order_id", purchase.c.optString("orderId"));
                                    data.put("uid", uid);
                                    FirebaseFunctions functions = FunctionsHolder.functions;
                                    HttpsCallOptions options = new HttpsCallOptions();
                                    // A ContextContinuation and then a CallContinuation naming
                                    // verifyPurchase are chained, with the result handed to a
                                    // QueryResultListener that wraps the verification callback.
                                    FirebaseFunctions.h.a
                                            .k(new ContextContinuation(functions))
                                            .k(new CallContinuation(functions, "verifyPurchase", data, options))
                                            .c(new QueryResultListener(callback));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    callback.onResult(Boolean.FALSE);
                                }
                            } else {
                                Log.d("g", "[processPurchases] UID missing");
                                // Without a saved uid the purchase is not sent for verification;
                                // only an error code is shown.
                                Messages.showError(this.view, "Error 529");
                            }
                            break;
                        case 2:
                            Log.d("g", "[processPurchases] PENDING");
                            // A pending purchase only shows a message and is not sent for
                            // verification here.
                            Messages.showMessage(view, R.string.pending_approval);
                            break;
                        case 0:
                            Log.d("g", "[processPurchases] UNSPECIFIED_STATE");
                            Messages.showError(this.view, "Error 737");
                            break;
                    }
                }
            }
        }
    }
}
