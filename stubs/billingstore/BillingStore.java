// The stand-in store's record: its product catalogue and the purchases of each app. Unpaid by default; only a
// test's own recordPurchase call sets a purchase.
package billingstore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public final class BillingStore {

    /** Raw purchase states of the store's purchase JSON. */
    public static final int PURCHASED = 0, PENDING = 4;

    private static final Map<String, JSONObject> purchases = new HashMap<>();
    private static final Set<String> owned = new HashSet<>();

    private BillingStore() {
    }

    private static String key(String packageName, String productId) {
        return packageName + "/" + productId;
    }

    /** Records a purchase of productId by the app packageName; the next buy flow for it answers with it. */
    public static synchronized void recordPurchase(String packageName, String productId, String purchaseToken,
            int purchaseState) {
        try {
            purchases.put(key(packageName, productId), new JSONObject().put("orderId", "GPA." + purchaseToken)
                    .put("packageName", packageName).put("productId", productId)
                    .put("purchaseTime", System.currentTimeMillis()).put("purchaseState", purchaseState)
                    .put("purchaseToken", purchaseToken).put("acknowledged", false));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Whether the store holds this token as a completed (not pending) purchase of the product by the app. */
    public static synchronized boolean isValidPurchase(String packageName, String productId, String purchaseToken) {
        JSONObject purchase = purchases.get(key(packageName, productId));
        return purchase != null && purchase.optString("purchaseToken").equals(purchaseToken)
                && purchase.optInt("purchaseState") != PENDING;
    }

    public static synchronized boolean isAcknowledged(String packageName, String productId) {
        JSONObject purchase = purchases.get(key(packageName, productId));
        return purchase != null && purchase.optBoolean("acknowledged");
    }

    /** Forgets every purchase. */
    public static synchronized void clear() {
        purchases.clear();
        owned.clear();
    }

    /** The details JSON of a product of the catalogue, null for an unknown one. */
    static String skuDetails(String productId, String type) {
        if (!"premium".equals(productId) || !"inapp".equals(type)) {
            return null;
        }
        return "{\"productId\":\"premium\",\"type\":\"inapp\",\"title\":\"Premium\",\"price\":\"$1.99\","
                + "\"price_amount_micros\":1990000,\"price_currency_code\":\"USD\",\"skuDetailsToken\":\"sku-premium\"}";
    }

    /** The buy flow: the recorded purchase's JSON, which the app then owns; null (cancelled) without one. */
    static synchronized String buy(String packageName, String productId) {
        JSONObject purchase = purchases.get(key(packageName, productId));
        if (purchase == null || !owned.add(key(packageName, productId))) {
            return null;
        }
        return purchase.toString();
    }

    static synchronized boolean isOwned(String packageName, String productId) {
        return owned.contains(key(packageName, productId));
    }

    /** The JSON of every purchase the app owns. */
    static synchronized ArrayList<String> ownedPurchases(String packageName) {
        ArrayList<String> list = new ArrayList<>();
        for (String key : owned) {
            if (key.startsWith(packageName + "/")) {
                list.add(purchases.get(key).toString());
            }
        }
        return list;
    }

    /** Marks the owned purchase with this token acknowledged; false when the app owns none with it. */
    static synchronized boolean acknowledge(String packageName, String purchaseToken) {
        for (String key : owned) {
            JSONObject purchase = purchases.get(key);
            if (key.startsWith(packageName + "/") && purchase.optString("purchaseToken").equals(purchaseToken)) {
                try {
                    purchase.put("acknowledged", true);
                } catch (JSONException e) {
                    return false;
                }
                return true;
            }
        }
        return false;
    }
}
