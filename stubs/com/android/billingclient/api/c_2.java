// Stand-in for Play Billing's queryPurchasesAsync task: asks the store service for the owned purchases of a type.
package com.android.billingclient.api;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import billingapi.BillingResponse;
import billingapi.BillingResponses;
import billingapi.PurchasesResponseListener;
import billinginternal.BillingLog;

public final class c_2 implements Callable<Object> {

    private final BillingClientImpl client;
    private final String skuType;
    private final PurchasesResponseListener listener;

    public c_2(BillingClientImpl client, String skuType, PurchasesResponseListener listener) {
        this.client = client;
        this.skuType = skuType;
        this.listener = listener;
    }

    @Override
    public Object call() {
        BillingResponse result;
        List<Purchase> purchases = new ArrayList<>();
        String continuationToken = null;
        try {
            do {
                // Each page is asked for with API version 3 and no extra params, whereas the
                // library asks with version 9 and extra params (pending purchases) when the
                // service supports that version.
                Bundle answer = this.client.f.getPurchases(3, this.client.e.getPackageName(), this.skuType,
                        continuationToken);
                result = BillingResponses.of(BillingLog.getResponseCode(answer, "BillingClient"));
                List<Purchase> page = result.code == 0 ? BillingLog.getPurchases(answer) : null;
                if (page == null) {
                    purchases.clear();
                    break;
                }
                purchases.addAll(page);
                continuationToken = answer.getString("INAPP_CONTINUATION_TOKEN");
            } while (continuationToken != null && !continuationToken.isEmpty());
        } catch (Exception e) {
            BillingLog.warn("BillingClient", "Got exception trying to get purchases: " + e);
            result = BillingResponses.SERVICE_DISCONNECTED;
            purchases.clear();
        }
        BillingResponse answered = result;
        this.client.c.post(() -> this.listener.onPurchasesLoaded(answered, purchases));
        return null;
    }
}
