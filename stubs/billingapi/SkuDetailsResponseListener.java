// Stand-in for Play Billing's SkuDetailsResponseListener.
package billingapi;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

public interface SkuDetailsResponseListener {
    /** onSkuDetailsResponse */
    void initiatePurchase(BillingResponse result, List<SkuDetails> skuDetailsList);
}
