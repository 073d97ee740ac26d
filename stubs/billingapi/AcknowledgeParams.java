// Stand-in for Play Billing's AcknowledgePurchaseParams.
package billingapi;

public class AcknowledgeParams {

    public String purchaseToken;
}
