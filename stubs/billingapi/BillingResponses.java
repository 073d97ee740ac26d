// Stand-in for Play Billing's table of ready-made BillingResults (the documented response codes).
package billingapi;

public final class BillingResponses {

    public static final BillingResponse OK = of(0);
    public static final BillingResponse ALREADY_CONNECTED = of(0);
    public static final BillingResponse BILLING_UNAVAILABLE = of(3);
    public static final BillingResponse ALREADY_CONNECTING = of(5);
    public static final BillingResponse INVALID_SKU_TYPE = of(5);
    public static final BillingResponse EMPTY_SKU_TYPE = of(5);
    public static final BillingResponse ERROR = of(6);
    public static final BillingResponse SERVICE_DISCONNECTED = of(-1);
    public static final BillingResponse CLIENT_NOT_READY = of(-1);
    public static final BillingResponse SUBSCRIPTIONS_NOT_SUPPORTED = of(-2);
    public static final BillingResponse EXTRA_PARAMS_NOT_SUPPORTED = of(-2);
    public static final BillingResponse MULTI_ITEM_NOT_SUPPORTED = of(-2);
    public static final BillingResponse OFFER_ID_TOKEN_NOT_SUPPORTED = of(-2);
    public static final BillingResponse TIMEOUT = of(-3);

    private BillingResponses() {
    }

    /** A result with this response code. */
    public static BillingResponse of(int code) {
        // A result made here holds only a response code and no debug message, unlike Play
        // Billing's BillingResult, which also carries one.
        BillingResponse result = new BillingResponse();
        result.code = code;
        return result;
    }
}
