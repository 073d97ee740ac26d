// Stand-in for Play Billing's PurchasesUpdatedListener.
package billingapi;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResponse result, List<Purchase> purchases);
}
