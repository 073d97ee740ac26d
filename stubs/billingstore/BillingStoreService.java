// Stand-in for the store's in-app billing service (what InAppBillingService.BIND reaches on this machine): its
// binder answers the billing client's calls from BillingStore's record, in the same process.
package billingstore;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.Collections;

public class BillingStoreService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return new Answers(this);
    }

    private static Bundle answer(int responseCode) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", responseCode);
        return bundle;
    }

    static final class Answers extends Binder implements IInAppBillingService {

        private final Context context;

        Answers(Context context) {
            this.context = context;
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            // Subscriptions get 3 (unavailable) at every API version in this stub, whereas the
            // Play Store service supports them.
            return apiVersion >= 3 && apiVersion <= 17 && "inapp".equals(type) ? 0 : 3;
        }

        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
            ArrayList<String> details = new ArrayList<>();
            for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
                String json = BillingStore.skuDetails(sku, type);
                if (json != null) {
                    details.add(json);
                }
            }
            Bundle bundle = answer(0);
            bundle.putStringArrayList("DETAILS_LIST", details);
            return bundle;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
            return getBuyIntentExtraParams(apiVersion, packageName, sku, type, payload, null);
        }

        /** 4 (item unavailable) for a product not in the catalogue, 7 (already owned), else the buy intent. */
        @Override
        public Bundle getBuyIntentExtraParams(int apiVersion, String packageName, String sku, String type,
                String payload, Bundle extraParams) {
            if (BillingStore.skuDetails(sku, type) == null) {
                return answer(4);
            }
            if (BillingStore.isOwned(packageName, sku)) {
                return answer(7);
            }
            Intent buy = new Intent(this.context, StorePurchaseActivity.class)
                    .putExtra("packageName", packageName).putExtra("productId", sku);
            Bundle bundle = answer(0);
            bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(this.context, 0, buy,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
            return bundle;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            ArrayList<String> data = "inapp".equals(type) ? BillingStore.ownedPurchases(packageName) : new ArrayList<>();
            Bundle bundle = answer(0);
            bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
            // Each purchase gets an empty signature here, unlike the Play Store, which signs each
            // purchase's JSON.
            bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>(Collections.nCopies(data.size(), "")));
            return bundle;
        }

        /** 8 (not owned) for a token the app does not own. */
        @Override
        public Bundle acknowledgePurchase(int apiVersion, String packageName, String purchaseToken, Bundle extras) {
            return answer(BillingStore.acknowledge(packageName, purchaseToken) ? 0 : 8);
        }
    }
}
