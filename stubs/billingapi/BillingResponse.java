// Stand-in for Play Billing's BillingResult: the response code of a billing call.
package billingapi;

public class BillingResponse {

    /** getResponseCode */
    public int code;

    public BillingResponse() {
    }
}
