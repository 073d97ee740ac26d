// Stand-in for Play Billing's background getBuyIntentExtraParams call to the store service.
package billingapi;

import android.os.Bundle;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.SkuDetails;

import java.util.concurrent.Callable;

public final class BuyIntentTask implements Callable<Bundle> {

    private final BillingClientImpl client;
    private final int apiVersion;
    private final SkuDetails sku;
    private final String type;
    private final Bundle extras;

    public BuyIntentTask(BillingClientImpl client, int apiVersion, SkuDetails sku, String type, FlowParams params,
            Bundle extras) {
        this.client = client;
        this.apiVersion = apiVersion;
        this.sku = sku;
        this.type = type;
        this.extras = extras;
    }

    @Override
    public Bundle call() throws Exception {
        return this.client.f.getBuyIntentExtraParams(this.apiVersion, this.client.e.getPackageName(), this.sku.a(),
                this.type, null, this.extras);
    }
}
