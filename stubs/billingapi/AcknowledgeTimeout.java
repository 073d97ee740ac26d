// Stand-in for Play Billing's timeout of acknowledgePurchase: answers the listener with TIMEOUT.
package billingapi;

public final class AcknowledgeTimeout implements Runnable {

    private final AcknowledgePurchaseResponseListener listener;

    public AcknowledgeTimeout(AcknowledgePurchaseResponseListener listener, AcknowledgeParams params) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.onAcknowledgePurchaseResponse(BillingResponses.TIMEOUT);
    }
}
