// Stand-in for Play Billing's querySkuDetailsAsync task: asks the store service for the SKUs' details.
package billing;

import android.os.Bundle;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import billingapi.BillingResponse;
import billingapi.BillingResponses;
import billingapi.SkuDetailsResponseListener;
import billinginternal.BillingLog;

public final class SkuQueryTask implements Callable<Object> {

    private final BillingClientImpl client;
    private final String type;
    private final List<SkuItem> items;
    private final SkuDetailsResponseListener listener;

    public SkuQueryTask(BillingClientImpl client, String type, List<SkuItem> items,
            SkuDetailsResponseListener listener) {
        this.client = client;
        this.type = type;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public Object call() {
        ArrayList<String> skus = new ArrayList<>();
        for (SkuItem item : this.items) {
            skus.add(item.sku);
        }
        Bundle query = new Bundle();
        query.putStringArrayList("ITEM_ID_LIST", skus);
        BillingResponse result;
        List<SkuDetails> details = null;
        try {
            // Every SKU goes into one getSkuDetails call here, whereas Play Billing splits the
            // list into requests of at most 20 SKUs each.
            Bundle answer = this.client.f.getSkuDetails(3, this.client.e.getPackageName(), this.type, query);
            result = BillingResponses.of(BillingLog.getResponseCode(answer, "BillingClient"));
            if (result.code == 0) {
                details = new ArrayList<>();
                for (String json : answer.getStringArrayList("DETAILS_LIST")) {
                    details.add(new SkuDetails(json));
                }
            }
        } catch (Exception e) {
            BillingLog.warn("BillingClient", "querySkuDetailsAsync got an exception: " + e);
            result = BillingResponses.ERROR;
            details = null;
        }
        BillingResponse answered = result;
        List<SkuDetails> list = details;
        this.client.c.post(() -> this.listener.initiatePurchase(answered, list));
        return null;
    }
}
