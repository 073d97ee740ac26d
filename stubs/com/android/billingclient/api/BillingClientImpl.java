// Stand-in for Play Billing's BillingClientImpl (also named b_2 in the code): connection state, the features the
// store's service supports, and the calls to it on a background thread.
package com.android.billingclient.api;

import android.content.Context;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Looper;

import com.android.vending.billing.IInAppBillingService;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import billingapi.BillingResponse;
import billingapi.BillingResponses;
import billingapi.PurchasesUpdatedListener;
import billinginternal.BillingLog;
import broadcast.BroadcastManager;

public class BillingClientImpl extends BillingClient {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "PlayBillingLibrary");
        thread.setDaemon(true);
        return thread;
    });

    /** Connection state: 0 disconnected, 1 connecting, 2 connected, 3 closed. */
    public volatile int a;
    /** Library version sent to the service. */
    public final String b;
    /** UI-thread handler. */
    public final Handler c = new Handler(Looper.getMainLooper());
    /** The PURCHASES_UPDATED receiver and the context it registers on. */
    public final BroadcastManager d;
    /** Application context. */
    public final Context e;
    /** The store's billing service once bound. */
    public volatile IInAppBillingService f;
    /** The connection of the current bind. */
    public ServiceConnection g;
    /** Features of the service: h subscriptions, j extra buy-intent params, k API 9, m offer-id tokens, n API 15,
     * o multi-item purchases. */
    public volatile boolean h, j, k, m, n, o;
    /** enablePendingPurchases */
    public final boolean p;
    private final PurchasesUpdatedListener listener;

    public BillingClientImpl(String versionOverride, boolean enablePendingPurchases, Context context,
            PurchasesUpdatedListener listener) {
        this.b = versionOverride != null ? versionOverride : "4.0.0";
        this.p = enablePendingPurchases;
        this.e = context.getApplicationContext();
        this.listener = listener;
        this.d = new BroadcastManager(this.e, listener);
    }

    /** isReady */
    @Override
    public boolean a() {
        return this.a == 2 && this.f != null && this.g != null;
    }

    /** The handler answers go to: this thread's looper, else the UI thread. */
    public Handler b() {
        Looper looper = Looper.myLooper();
        return looper == null ? this.c : new Handler(looper);
    }

    /** Reports a purchase-flow result to the purchases-updated listener on the UI thread. */
    public void c(BillingResponse result) {
        this.c.post(() -> this.listener.onPurchasesUpdated(result, null));
    }

    /** The result of a call that could not start: disconnected, or an error. */
    public BillingResponse d() {
        return this.a == 0 || this.a == 3 ? BillingResponses.SERVICE_DISCONNECTED : BillingResponses.ERROR;
    }

    /** Runs the call on a background thread; onTimeout runs on the handler if the call has not finished in time.
     * Null when the call cannot start. */
    public Future<?> e(Callable<?> call, long timeoutMs, Runnable onTimeout, Handler handler) {
        try {
            Future<?> future = EXECUTOR.submit(call);
            handler.postDelayed(() -> {
                if (!future.isDone() && !future.isCancelled()) {
                    future.cancel(true);
                    BillingLog.warn("BillingClient", "Async task is taking too long, cancel it!");
                    if (onTimeout != null) {
                        onTimeout.run();
                    }
                }
            }, (long) (timeoutMs * 0.95));
            return future;
        } catch (Exception ex) {
            BillingLog.warn("BillingClient", "Async task throws exception " + ex);
            return null;
        }
    }
}
