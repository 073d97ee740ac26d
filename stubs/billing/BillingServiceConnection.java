// Stand-in for Play Billing's service connection: on bind, asks the store service which API versions it supports,
// sets the client's features and reports the setup result on the UI thread.
package billing;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.billingclient.api.BillingClientImpl;
import com.android.vending.billing.IInAppBillingService;

import billingapi.BillingResponse;
import billingapi.BillingResponses;
import billingapi.SetupListener;
import billinginternal.BillingLog;

public final class BillingServiceConnection implements ServiceConnection {

    private final BillingClientImpl client;
    private final SetupListener listener;

    public BillingServiceConnection(BillingClientImpl client, SetupListener listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        BillingLog.info("BillingClient", "Billing service connected.");
        this.client.f = binder == null ? null
                : (IInAppBillingService) binder.queryLocalInterface(IInAppBillingService.DESCRIPTOR);
        if (this.client.e(this::setUp, 30000L, () -> {
            this.client.a = 0;
            this.client.f = null;
            report(BillingResponses.TIMEOUT);
        }, this.client.b()) == null) {
            report(this.client.d());
        }
    }

    private Object setUp() {
        String packageName = this.client.e.getPackageName();
        int api = 0;
        try {
            for (int version = 17; version >= 3 && api == 0; version--) {
                if (this.client.f.isBillingSupported(version, packageName, "inapp") == 0) {
                    api = version;
                }
            }
            this.client.h = this.client.f.isBillingSupported(api, packageName, "subs") == 0;
        } catch (Exception e) {
            BillingLog.warn("BillingClient", "Exception while checking if billing is supported; try to reconnect");
            api = 0;
        }
        this.client.j = api >= 6;
        this.client.k = api >= 9;
        this.client.m = this.client.o = api >= 12;
        this.client.n = api >= 15;
        this.client.a = api >= 3 ? 2 : 0;
        if (api < 3) {
            this.client.f = null;
        }
        report(api >= 3 ? BillingResponses.OK : BillingResponses.BILLING_UNAVAILABLE);
        return null;
    }

    private void report(BillingResponse result) {
        this.client.c.post(() -> this.listener.onBillingSetupFinished(result));
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Unlike Play Billing, whose connection also calls the state listener's
        // onBillingServiceDisconnected, this stub only clears the service and the state and tells
        // the listener nothing.
        BillingLog.warn("BillingClient", "Billing service disconnected.");
        this.client.f = null;
        this.client.a = 0;
    }
}
