// Stand-in for Play Billing's BillingFlowParams.
package billingapi;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;

public class FlowParams {

    public boolean hasSkuPackageName, vr;
    public String accountId, obfuscatedProfileId, oldSkuPurchaseToken;
    public int prorationMode;
    public ArrayList<SkuDetails> skuDetailsList;
}
