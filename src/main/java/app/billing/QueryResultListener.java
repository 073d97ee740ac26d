/*
 * Routes two asynchronous results to the object the constructor stored. A purchase query result
 * goes to a PurchaseProcessor's processPurchases, and its response code is ignored. A finished
 * Task's data map is read for a purchased flag that is passed to a ResultCallback, so each method
 * only works with its matching constructor.
 */
package app.billing;

import androidx.annotation.NonNull;

import billingapi.BillingResponse;
import billingapi.PurchasesResponseListener;

import com.android.billingclient.api.Purchase;

import functions.CallableResult;
import tasks.OnCompleteListener;
import tasks.Task;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public final class QueryResultListener implements OnCompleteListener, PurchasesResponseListener {

    public final Object target;

    public QueryResultListener(PurchaseProcessor manager) {
        this.target = manager;
    }

    public QueryResultListener(ResultCallback resultCallback) {
        this.target = resultCallback;
    }

    public void onPurchasesLoaded(@NonNull final BillingResponse billingResult, @NonNull final List<Purchase> purchases) {
        ((PurchaseProcessor) target).processPurchases(purchases);
    }

    @Override
    public void onComplete(@NonNull final Task task) {
        ResultCallback resultCallback = (ResultCallback) target;
        try {
            // Any exception in this block, such as a missing or non-boolean purchased key in
            // getBoolean, is printed and reported as false.
            HashMap data = (HashMap) ((CallableResult) task.getResult()).data;
            resultCallback.onResult(new JSONObject(data).getBoolean("purchased"));
        } catch (Exception e) {
            e.printStackTrace();
            resultCallback.onResult(Boolean.FALSE);
        }
    }
}
