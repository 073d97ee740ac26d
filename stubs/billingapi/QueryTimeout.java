// Stand-in for Play Billing's timeout of queryPurchasesAsync: answers the listener with TIMEOUT and no purchases.
package billingapi;

import billinginternal.ImmutableListImpl;

public final class QueryTimeout implements Runnable {

    private final PurchasesResponseListener listener;

    public QueryTimeout(PurchasesResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.onPurchasesLoaded(BillingResponses.TIMEOUT, ImmutableListImpl.EMPTY);
    }
}
