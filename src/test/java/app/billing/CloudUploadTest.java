/*
 * Drives MainActivity under Robolectric to check when visited and custom marks reach
 * users/<uid>/marker_check_v4 in the database. A premium user's marks are written when the
 * activity stops and again when the sign-out button is clicked, while a standard user's marks are
 * not written. Each test signs in through FirebaseAuth with a Google credential. The helpers read
 * nodes back through MarkerRepository and drain the main looper, so queued callbacks finish before
 * any assertion.
 */
package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.map.cache.MarkerRepository;
import app.map.cache.MultiHolder;
import app.markers.CustomMarker;
import app.markers.CustomMarkerStore;
import app.markers.VisitedStore;

import com.google.firebase.auth.FirebaseAuth;

import credential.GoogleAuthCredential;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import rentatro.guru.genshin.MainActivity;
import rentatro.guru.genshin.R;
import snapshot.NodeUtilities;

/** Upload of marks to the cloud, through the app's own classes. */
@RunWith(RobolectricTestRunner.class)
public class CloudUploadTest {

    @After
    public void signOut() {
        // Runs after each test so the next one starts with no signed-in user, because the test
        // below signs in twice with different tokens.
        FirebaseAuth.getInstance().signOut();
    }

    /**
     * The returned id is read from UserSession straight after the sign-in call; the result of
     * signInWithCredential is not waited on.
     */
    private static String signIn(String token) {
        FirebaseAuth.getInstance().signInWithCredential(new GoogleAuthCredential(token, null));
        return UserSession.getCurrentUserId();
    }

    /**
     * Runs every message already queued on the main looper, so database callbacks and lifecycle
     * work posted there complete before the test goes on.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** One read of users/<uid>/<child>, as the app reads. */
    private static Object read(String uid, String child) {
        List<Object> results = new ArrayList<>();
        // results.get(0) relies on the read callback having fired during idle(); if it did not,
        // the list is empty and get throws IndexOutOfBoundsException.
        MarkerRepository.usersRef(uid).b(child).a(new MultiHolder<>(results::add));
        idle();
        return results.get(0);
    }

    private static void makePremium(String uid) {
        database.DatabaseReference ref = MarkerRepository.usersRef(uid).b("premium");
        // Sets the premium child to true through the reference's fields, so MainActivity finds a
        // premium user when it starts.
        ref.a.set(ref.b, NodeUtilities.b(true, null));
    }

    @Test
    public void premiumMarksAreUploadedOnStopAndSignOutButAGuestsAreNot() {
        String uid = signIn("upload-premium");
        makePremium(uid);
        // setup() takes the activity through create, start and resume; idle() then lets the
        // start-up reads finish before any marks are saved.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        idle();
        VisitedStore.saveVisited(activity, uid, 5, Collections.singleton(5001L));
        CustomMarker pin = new CustomMarker(activity, 3, 4);
        CustomMarkerStore.save(activity, uid, Collections.singleton(pin));
        // Stopping the activity is the first upload trigger checked.
        controller.pause().stop();
        idle();

        // The stored map holds a Long timestamp, each visited set as a list under its group key
        // ("5" here), and the custom pins under "custom", with their numbers read back as Long.
        Map<?, ?> v4 = (Map<?, ?>) read(uid, "marker_check_v4");
        assertTrue(v4.get("timestamp") instanceof Long);
        assertEquals(Arrays.asList(5001L), v4.get("5"));
        Map<String, Object> custom = new HashMap<>();
        custom.put("title", pin.title);
        custom.put("comment", "");
        custom.put("x", 3L);
        custom.put("y", 4L);
        assertEquals(Arrays.asList(custom), v4.get("custom"));

        // Resuming and then clicking sign-out checks the second trigger; group 5 is replaced by
        // [5002], not merged with the earlier 5001.
        controller.start().resume();
        idle();
        VisitedStore.saveVisited(activity, uid, 5, Collections.singleton(5002L));
        activity.findViewById(R.id.signOutButton).performClick();
        idle();
        assertEquals(Arrays.asList(5002L), ((Map<?, ?>) read(uid, "marker_check_v4")).get("5"));

        // A second sign-in uses a standard token that is never made premium, then saves marks and
        // stops the activity; nothing appears under that user's marker_check_v4, so read returns
        // null.
        String guest = signIn("upload-standard");
        VisitedStore.saveVisited(activity, guest, 5, Collections.singleton(5001L));
        controller.pause().stop();
        idle();
        assertNull(read(guest, "marker_check_v4"));
    }
}
