/*
 * Drives MainActivity under Robolectric through its sign-in and sign-out buttons, answering the
 * sign-in intent with chosen results, then checks the user id from UserSession, the status text,
 * the map fragment and the toasts. Each test starts and ends signed out, because the session lives
 * in a static field and would otherwise carry over from one test to the next.
 */
package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.map.marker.MapFragment;

import auth.GoogleSignIn;

import com.google.firebase.auth.FirebaseAuth;

import credential.GoogleAuthCredential;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import rentatro.guru.genshin.MainActivity;
import rentatro.guru.genshin.R;

/** Sign-in, sign-out and ads, driven through MainActivity's own views. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
    private MainActivity activity;

    @Before
    public void start() {
        UserSession.auth.signOut();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets work posted during setup finish before a test runs.
        idle();
    }

    @After
    public void signOut() {
        UserSession.auth.signOut();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the drawer's sign-in button and gives the started sign-in intent this answer. */
    private void answerSignIn(int resultCode, Intent answer) {
        activity.findViewById(R.id.signInButton).performClick();
        // Takes the intent that the click started for a result, so the answer goes back to that
        // same request.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(started, resultCode, answer);
        idle();
    }

    private String status() {
        return ((TextView) activity.findViewById(R.id.statusTextView)).getText().toString();
    }

    @Test
    public void signInDerivesUserIdFromTokenAndRefreshesScreen() {
        Object mapBefore = activity.getSupportFragmentManager().findFragmentByTag(MapFragment.TAG);
        // An answer carrying an id token and an email; the resulting user id is expected to come
        // from the token.
        answerSignIn(Activity.RESULT_OK, new Intent()
                .putExtra(GoogleSignIn.EXTRA_ID_TOKEN, "token-a").putExtra(GoogleSignIn.EXTRA_EMAIL, "a@example.org"));
        String uid = UserSession.getCurrentUserId();
        assertEquals(FirebaseAuth.userIdFor("token-a"), uid);
        // A different token gives a different id, so the id is not a fixed value.
        assertFalse(uid.equals(FirebaseAuth.userIdFor("token-b")));
        // The expected status for this account is "standard", shown once the premium check has
        // answered.
        assertEquals("standard", status());
        // A new map fragment instance shows the screen was rebuilt after sign-in.
        assertNotSame(mapBefore, activity.getSupportFragmentManager().findFragmentByTag(MapFragment.TAG));
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void cancelledSignInChangesNothing() {
        Object mapBefore = activity.getSupportFragmentManager().findFragmentByTag(MapFragment.TAG);
        // A cancelled result carries no intent; the session and the map fragment stay as they
        // were.
        answerSignIn(Activity.RESULT_CANCELED, null);
        assertNull(UserSession.getCurrentUserId());
        assertEquals(mapBefore, activity.getSupportFragmentManager().findFragmentByTag(MapFragment.TAG));
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void failedSignInShowsLoginFailed() {
        // RESULT_OK with no token counts as a failed sign-in, which the login_failed toast
        // reports.
        answerSignIn(Activity.RESULT_OK, new Intent());
        assertNull(UserSession.getCurrentUserId());
        assertEquals(activity.getString(R.string.login_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signOutReturnsToGuest() {
        // Signs in directly, without the UI; posting the refresh and idling then brings the screen
        // into the signed-in state.
        UserSession.auth.signInWithCredential(new GoogleAuthCredential("token-a", null));
        activity.postAdVisibility(true);
        idle();
        assertNotNull(UserSession.getCurrentUserId());
        activity.findViewById(R.id.signOutButton).performClick();
        idle();
        assertNull(UserSession.getCurrentUserId());
        assertEquals("standard", status());
        // Once signed out, the guest sees the ad view.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
    }
}
