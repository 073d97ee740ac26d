/*
 * Launches the app's launcher activity under Robolectric from a signed-out state and checks the
 * guest start screen, the premium state, drawer navigation between the map and filter screens, the
 * premium popup, and the Back and Up behaviour. launch() builds a new activity for each test, and
 * sign-out runs before each launch and after each test. Fragment changes are posted to the main
 * looper, so each action is followed by idle() before its result is checked.
 */
package rentatro.guru.genshin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.billing.UserSession;
import app.map.marker.MapFragment;

import filter.FilterFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Rebuilt for every test; the tests read its package-visible fields such as drawerLayout,
     * toolbar, popupView and adView directly.
     */
    private MainActivity activity;

    @Before
    public void launch() {
        UserSession.auth.signOut();
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup() takes the activity through create, start, resume and visible, so its views and
        // first fragment exist before any assertion runs.
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
    }

    @After
    public void signOut() {
        UserSession.auth.signOut();
    }

    private static void idle() {
        // Runs every task already queued on the paused main looper, such as posted fragment
        // transactions and the drawer listener's work.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tapDrawerItem(int id) {
        // Opens the drawer without animation so the item can be clicked at once; clicking the
        // item's view goes through the same path as a tap, and the idle lets the resulting screen
        // change finish.
        activity.drawerLayout.openDrawer(activity.drawerLayout.findDrawerWithGravity(Gravity.START), false);
        activity.navigationView.findViewById(id).performClick();
        idle();
    }

    private boolean drawerOpen() {
        return activity.drawerLayout.isDrawerOpen(activity.drawerLayout.findDrawerWithGravity(Gravity.START));
    }

    @Test
    public void startsOnTheMapAsAGuest() {
        assertTrue(activity.findViewById(R.id.mainLayout).isShown());
        assertTrue(activity.findViewById(R.id.fragmentContainer).isShown());
        assertNotNull(activity.findViewById(R.id.toolbar));
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(MapFragment.TAG));
        assertEquals("standard", ((TextView) activity.findViewById(R.id.statusTextView)).getText().toString());
        assertEquals(View.VISIBLE, activity.adView.getVisibility());
        assertEquals("1.0", ((TextView) activity.findViewById(R.id.versionTextView)).getText().toString());
        assertNull("no interstitial on opening the app", ShadowDialog.getLatestDialog());
    }

    @Test
    public void aPremiumUserSeesPremiumAndNoBannerNorInterstitial() {
        // Signs in, then writes true under the user's premium node and calls
        // postAdVisibility(true), so the status text, banner and popup can be checked in the
        // premium state.
        UserSession.auth.signInWithCredential(new credential.GoogleAuthCredential("main-premium", null));
        database.DatabaseReference ref = app.map.cache.MarkerRepository.usersRef(UserSession.getCurrentUserId()).b("premium");
        ref.a.set(ref.b, snapshot.NodeUtilities.b(true, null));
        activity.postAdVisibility(true);
        idle();
        assertEquals("premium", ((TextView) activity.findViewById(R.id.statusTextView)).getText().toString());
        assertEquals(View.GONE, activity.adView.getVisibility());
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(MapFragment.TAG));
        assertNull(ShadowDialog.getLatestDialog());

        tapDrawerItem(R.id.nav_premium);
        Button purchase = activity.popupView.findViewById(R.id.premiumPopup_purchaseButton);
        // In the premium state the popup still opens, but its purchase button is disabled and
        // relabelled.
        assertFalse(purchase.isEnabled());
        assertEquals("purchase complete", purchase.getText().toString());
    }

    @Test
    public void drawerItemsOpenTheirScreensAndCloseTheDrawer() {
        tapDrawerItem(R.id.nav_filter);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(FilterFragment.TAG));
        // A drawer screen replaces the map fragment instead of stacking on it, so only one of the
        // two tags is found at a time.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(MapFragment.TAG));
        assertEquals("Filter", activity.toolbar.getTitle().toString());
        assertTrue(activity.toolbar.isShown());
        assertFalse(drawerOpen());

        tapDrawerItem(R.id.nav_map);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(MapFragment.TAG));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(FilterFragment.TAG));
        // Unlike the filter screen, where the toolbar shows the title Filter, the map screen
        // leaves the toolbar hidden.
        assertFalse("the map hides the action bar", activity.toolbar.isShown());
    }

    @Test
    public void premiumItemShowsThePopupThatCancelDismisses() {
        tapDrawerItem(R.id.nav_premium);
        assertTrue(activity.popupWindow.isShowing());
        Button purchase = activity.popupView.findViewById(R.id.premiumPopup_purchaseButton);
        assertTrue(purchase.isEnabled());
        assertEquals("purchase", purchase.getText().toString());

        activity.popupView.findViewById(R.id.premiumPopup_cancelButtonImageView).performClick();
        assertFalse(activity.popupWindow.isShowing());
    }

    @Test
    public void backClosesTheDrawerThenReturnsToTheMapWithAnInterstitialThenFinishes() {
        tapDrawerItem(R.id.nav_filter);
        // Reopens the drawer on the filter screen so that the first Back has a drawer to close,
        // and that Back must leave the filter fragment in place.
        activity.drawerLayout.openDrawer(activity.drawerLayout.findDrawerWithGravity(Gravity.START), false);
        activity.onBackPressed();
        assertFalse(drawerOpen());
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(FilterFragment.TAG));

        activity.onBackPressed();
        // The idle is needed because the return to the map is posted. Only after it runs do the
        // map fragment, the checked map item and the interstitial dialog exist.
        idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(MapFragment.TAG));
        assertTrue(activity.navigationView.getMenu().findItem(R.id.nav_map).isChecked());
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        ad.findViewById(android.R.id.closeButton).performClick();
        assertFalse(ad.isShowing());

        // With the drawer closed and the map showing, Back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void upArrowGoesBackToTheMap() {
        tapDrawerItem(R.id.nav_filter);
        View up = null;
        // The Up arrow is taken to be an ImageButton child of the toolbar; the loop keeps the last
        // one it finds.
        for (int i = 0; i < activity.toolbar.getChildCount(); i++) {
            if (activity.toolbar.getChildAt(i) instanceof android.widget.ImageButton) {
                up = activity.toolbar.getChildAt(i);
            }
        }
        up.performClick();
        idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(MapFragment.TAG));
    }
}
