// Stand-in for Play Billing's BillingClientStateListener.
package billingapi;

public interface SetupListener {
    void onBillingSetupFinished(BillingResponse result);
}
