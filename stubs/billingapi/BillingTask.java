// Stand-in for Play Billing's background calls to the store service: the basic buy intent (getBuyIntent) and
// acknowledgePurchase.
package billingapi;

import android.os.Bundle;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.SkuDetails;

import java.util.concurrent.Callable;

import billinginternal.BillingLog;

public final class BillingTask implements Callable<Bundle> {

    private final BillingClientImpl client;
    private final SkuDetails sku;
    private final String type;
    private final AcknowledgeParams params;
    private final AcknowledgePurchaseResponseListener listener;

    /** The basic buy intent for one SKU. */
    public BillingTask(BillingClientImpl client, SkuDetails sku, String type) {
        this(client, sku, type, null, null);
    }

    /** The acknowledgement of a purchase; the answer goes to the listener on the UI thread. */
    public BillingTask(BillingClientImpl client, AcknowledgeParams params, AcknowledgePurchaseResponseListener listener) {
        this(client, null, null, params, listener);
    }

    private BillingTask(BillingClientImpl client, SkuDetails sku, String type, AcknowledgeParams params,
            AcknowledgePurchaseResponseListener listener) {
        this.client = client;
        this.sku = sku;
        this.type = type;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public Bundle call() throws Exception {
        String packageName = this.client.e.getPackageName();
        if (this.listener == null) {
            return this.client.f.getBuyIntent(3, packageName, this.sku.a(), this.type, null);
        }
        BillingResponse result;
        try {
            Bundle extras = new Bundle();
            extras.putString("playBillingLibraryVersion", this.client.b);
            Bundle answer = this.client.f.acknowledgePurchase(9, packageName, this.params.purchaseToken, extras);
            // Only the response code is kept here; in Play Billing the BillingResult passed to the
            // listener also carries the answer's DEBUG_MESSAGE text.
            result = BillingResponses.of(BillingLog.getResponseCode(answer, "BillingClient"));
        } catch (Exception e) {
            BillingLog.warn("BillingClient", "Error acknowledge purchase; ex: " + e);
            result = BillingResponses.SERVICE_DISCONNECTED;
        }
        BillingResponse answered = result;
        this.client.c.post(() -> this.listener.onAcknowledgePurchaseResponse(answered));
        return null;
    }
}
