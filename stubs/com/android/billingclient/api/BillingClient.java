// Stand-in for Play Billing's BillingClient (also named a_2 in the code).
package com.android.billingclient.api;

public abstract class BillingClient {

    /** isReady */
    public abstract boolean a();
}
