/*
 * Runs the premium purchase under Robolectric, from the purchase button in the popup through to
 * the toast and the status text that MainActivity shows. Each test clears BillingStore and signs
 * in a new user. installStore resolves and binds the Play billing intent to BillingStoreService.
 * answerBuyFlow plays the proxy and store activities, so the outcome depends on the purchase, if
 * any, that the test recorded in BillingStore beforehand. Without installStore there is no service
 * to bind to, which is the error case.
 */
package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import billingstore.BillingStore;
import billingstore.BillingStoreService;
import billingstore.StorePurchaseActivity;

import com.android.billingclient.api.ProxyBillingActivity;
import com.google.firebase.auth.FirebaseAuth;

import credential.GoogleAuthCredential;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import rentatro.guru.genshin.MainActivity;
import rentatro.guru.genshin.R;

/** The premium purchase from the popup's purchase button, as a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseFlowTest {

    private MainActivity activity;
    private String uid;

    @Before
    public void signIn() {
        // BillingStore is reached through static calls, so purchases recorded by a previous test
        // are cleared first.
        BillingStore.clear();
        // The nanoTime suffix gives each test its own token, so no two tests share a user id.
        FirebaseAuth.getInstance().signInWithCredential(new GoogleAuthCredential("buyer-" + System.nanoTime(), null));
        uid = UserSession.getCurrentUserId();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
    }

    @After
    public void signOut() {
        FirebaseAuth.getInstance().signOut();
    }

    /**
     * Alternates draining the main looper with 20 ms sleeps, 15 rounds or about 300 ms in all.
     * Callbacks posted from other threads get time to arrive and run, whereas a single idle() only
     * runs what is already queued.
     */
    private static void settle() {
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Two registrations are needed: the package manager must resolve the BIND intent to the
     * vending package, and the application must return the service's binder when that exact
     * component is bound.
     */
    private void installStore() {
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "com.android.vending";
        info.serviceInfo.name = BillingStoreService.class.getName();
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(bind, info);
        ComponentName store = new ComponentName("com.android.vending", info.serviceInfo.name);
        // The binder comes from a BillingStoreService built and set up by Robolectric, so the
        // billing client's calls reach that service.
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(bind).setComponent(store), store, Robolectric.setupService(BillingStoreService.class).onBind(bind));
    }

    private void clickPurchase() {
        // Calls the listener directly with the signed-in uid instead of clicking the view, then
        // settles.
        new PurchaseClickListener(activity, uid).onClick(activity.popupView.findViewById(R.id.premiumPopup_purchaseButton));
        settle();
    }

    /** Plays the system's part in the buy flow: opens the proxy and the store screen, hands the answer back. */
    private void answerBuyFlow() {
        // Each getNextStartedActivity call takes the next recorded start, so the order matters:
        // first the proxy launched by the app, then the store screen launched by the proxy.
        Intent proxyIntent = shadowOf(activity).getNextStartedActivity();
        ProxyBillingActivity proxy = Robolectric.buildActivity(ProxyBillingActivity.class, proxyIntent).setup().get();
        Intent buy = shadowOf(proxy).getNextStartedActivity();
        StorePurchaseActivity store = Robolectric.buildActivity(StorePurchaseActivity.class, buy).setup().get();
        // Feeds the store screen's result code and data back to the proxy under request code 100.
        shadowOf(proxy).callOnActivityResult(100, shadowOf(store).getResultCode(), shadowOf(store).getResultIntent());
        settle();
    }

    private String status() {
        return ((TextView) activity.findViewById(R.id.statusTextView)).getText().toString();
    }

    @Test
    public void noStoreShowsError398() {
        // With no store service bound, the click ends in the toast "Error 398".
        clickPurchase();
        assertEquals("Error 398", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unpaidBuyFlowChangesNothing() {
        // The store answers the buy flow but holds no purchase, so no toast is shown, the status
        // stays standard and the uid stays saved under pending_purchase.
        installStore();
        clickPurchase();
        answerBuyFlow();
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals(activity.getString(R.string.standard), status());
        assertEquals(uid, PreferenceManager.getDefaultSharedPreferences(activity).getString("pending_purchase", null));
    }

    @Test
    public void recordedPurchaseIsVerifiedAcknowledgedAndMakesThePremiumUser() {
        installStore();
        // A PURCHASED item recorded before the click is what the buy flow returns. Afterwards the
        // store marks it acknowledged, pending_purchase becomes an empty string and the status
        // shows premium.
        BillingStore.recordPurchase(activity.getPackageName(), "premium", "token-1", BillingStore.PURCHASED);
        clickPurchase();
        answerBuyFlow();
        assertEquals(activity.getString(R.string.purchase_complete), ShadowToast.getTextOfLatestToast());
        assertTrue(BillingStore.isAcknowledged(activity.getPackageName(), "premium"));
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(activity).getString("pending_purchase", null));
        assertEquals(activity.getString(R.string.premium), status());
    }

    @Test
    public void pendingPurchaseWaitsForApproval() {
        installStore();
        // A PENDING purchase gives the pending-approval toast and leaves the user standard.
        BillingStore.recordPurchase(activity.getPackageName(), "premium", "token-2", BillingStore.PENDING);
        clickPurchase();
        answerBuyFlow();
        assertEquals(activity.getString(R.string.pending_approval), ShadowToast.getTextOfLatestToast());
        assertEquals(activity.getString(R.string.standard), status());
    }

    @Test
    public void purchaseTheStoreDoesNotHoldFailsVerification() {
        installStore();
        clickPurchase();
        answerBuyFlow();
        // The purchase JSON carries the token "forged", which BillingStore never recorded, and is
        // delivered as a PURCHASES_UPDATED broadcast with response code 0. The app answers with
        // the toast "Error 212", and the status stays standard.
        String forged = "{\"packageName\":\"" + activity.getPackageName()
                + "\",\"productId\":\"premium\",\"purchaseToken\":\"forged\",\"purchaseState\":0}";
        activity.sendBroadcast(new Intent("com.android.vending.billing.PURCHASES_UPDATED")
                .setPackage(activity.getPackageName()).putExtra("RESPONSE_CODE", 0)
                .putStringArrayListExtra("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(Collections.singletonList(forged))));
        settle();
        assertEquals("Error 212", ShadowToast.getTextOfLatestToast());
        assertEquals(activity.getString(R.string.standard), status());
    }

    @Test
    public void alreadyOwnedItemIsReQueriedAndVerified() {
        installStore();
        BillingStore.recordPurchase(activity.getPackageName(), "premium", "token-3", BillingStore.PURCHASED);
        clickPurchase();
        answerBuyFlow();
        // Resetting the toasts means the next assertion can only see a toast from the second
        // click. That click starts no activity yet still shows purchase_complete, so an item
        // already owned is handled without a new buy flow.
        ShadowToast.reset();
        clickPurchase();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.purchase_complete), ShadowToast.getTextOfLatestToast());
    }
}
