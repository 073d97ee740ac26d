// Replacement for the server's verifyPurchase callable function: checks the purchase token against the billing
// stand-in's record and, for a real purchase, sets users/<uid>/premium true in the database replacement.
package functions;

import com.google.firebase.FirebaseApp;

import org.json.JSONObject;

import billingstore.BillingStore;
import core.Path;
import snapshot.NodeUtilities;
import utilities.Validation;

final class VerifyPurchaseFunction {

    private VerifyPurchaseFunction() {
    }

    static JSONObject call(FirebaseApp app, JSONObject data) throws Exception {
        String uid = data.optString("uid");
        boolean purchased = Validation.isValidKey(uid) && BillingStore.isValidPurchase(data.optString("package_name"),
                data.optString("product_id"), data.optString("purchase_token"));
        if (purchased) {
            c7.v_2.b(app).set(Path.n.child("users").child(uid).child("premium"), NodeUtilities.b(true, null));
        }
        return new JSONObject().put("purchased", purchased);
    }
}
