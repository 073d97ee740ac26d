// Stand-in for Play Billing's Purchase: the store's JSON of one purchase and its signature.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {

    /** The parsed JSON. */
    public final JSONObject c;

    public Purchase(String json, String signature) throws JSONException {
        this.c = new JSONObject(json);
    }

    /** getPurchaseToken */
    public String a() {
        return this.c.optString("token", this.c.optString("purchaseToken"));
    }
}
