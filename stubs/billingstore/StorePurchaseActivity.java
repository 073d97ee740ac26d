// Stand-in for the store's purchase screen that the buy intent opens: answers at once from BillingStore's record,
// with the recorded purchase or, unpaid, as a purchase the user cancelled.
package billingstore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;

public class StorePurchaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String purchase = BillingStore.buy(getIntent().getStringExtra("packageName"),
                getIntent().getStringExtra("productId"));
        Intent answer = new Intent();
        if (purchase == null) {
            setResult(RESULT_CANCELED, answer.putExtra("RESPONSE_CODE", 1));
        } else {
            answer.putExtra("RESPONSE_CODE", 0)
                    .putStringArrayListExtra("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(Collections.singletonList(purchase)))
                    .putStringArrayListExtra("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>(Collections.singletonList("")));
            setResult(RESULT_OK, answer);
        }
        finish();
    }
}
