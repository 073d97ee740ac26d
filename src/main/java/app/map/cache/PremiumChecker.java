/*
 * Reports whether a user is premium through the callback: with no user it reports false at once,
 * otherwise it wraps the callback in a BillingCallback and passes a MultiHolder listener down the
 * chain started at MarkerRepository.usersRef(userId).
 */
package app.map.cache;

import android.util.Log;

import app.billing.BillingCallback;
import app.billing.ResultCallback;

import database.DatabaseReference;

public class PremiumChecker {
    public static final int DEFAULT_FLAGS;

    static {
        DEFAULT_FLAGS = 0;
    }

    public static void checkPremium(String userId, ResultCallback callback) {
        Log.d("e", "[checkPremium]");

        if (userId == null) {
            callback.onResult(false); // Notify caller immediately if no user is signed-in.
            return;
        }

        // False is the fallback that MultiHolder.dispatchResult reports when the stored value is
        // null.
        Boolean defaultValue = false;
        callback = new BillingCallback(callback);
        DatabaseReference root = MarkerRepository.database;
        Log.d("c", "[isPremium]");
        MarkerRepository.usersRef(userId).b("premium").a(new MultiHolder<>(callback, defaultValue));
    }
}
