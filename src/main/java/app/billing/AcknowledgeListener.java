package app.billing;

import billingapi.AcknowledgePurchaseResponseListener;
import billingapi.BillingResponse;

/**
 * Receives the store's answer to the acknowledgement of a verified purchase. Nothing reads it.
 */
public final class AcknowledgeListener implements AcknowledgePurchaseResponseListener {

    public static final AcknowledgeListener INSTANCE = new AcknowledgeListener();

    @Override
    public void onAcknowledgePurchaseResponse(BillingResponse result) {
    }
}
