// Stand-in for Play Billing's SkuDetails: the store's JSON of one product.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {

    /** The original JSON. */
    public final String a;
    public final JSONObject b;

    public SkuDetails(String json) throws JSONException {
        this.a = json;
        this.b = new JSONObject(json);
    }

    /** getSku */
    public String a() {
        return this.b.optString("productId");
    }

    /** getType */
    public String b() {
        return this.b.optString("type");
    }

    /** The SKU's package name. */
    public String c() {
        return this.b.optString("packageName");
    }

    @Override
    public String toString() {
        return "SkuDetails: " + this.a;
    }
}
