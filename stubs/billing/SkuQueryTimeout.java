// Stand-in for Play Billing's timeout of querySkuDetailsAsync: answers the listener with TIMEOUT.
package billing;

import billingapi.BillingResponses;
import billingapi.SkuDetailsResponseListener;

public final class SkuQueryTimeout implements Runnable {

    private final SkuDetailsResponseListener listener;

    public SkuQueryTimeout(SkuDetailsResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.initiatePurchase(BillingResponses.TIMEOUT, null);
    }
}
