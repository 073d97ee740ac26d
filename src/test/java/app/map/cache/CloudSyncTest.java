/*
 * Checks how MainActivity's start-up uses the database under Robolectric. PremiumChecker reports
 * whether users/<uid>/premium is true. For a premium user, the marks stored under marker_check_v4,
 * or under the older marker_check map, are written into local storage and the map fragment is then
 * shown. Each test signs in with its own token, stages cloud data with write(), and drains the
 * main looper so reads and callbacks finish before the assertions.
 */
package app.map.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.billing.UserSession;
import app.map.marker.MapFragment;
import app.markers.CustomMarker;
import app.markers.CustomMarkerStore;
import app.markers.VisitedStore;
import app.storage.AppFiles;

import com.google.firebase.auth.FirebaseAuth;

import credential.GoogleAuthCredential;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import rentatro.guru.genshin.MainActivity;
import snapshot.NodeUtilities;

/** Premium check and download of marks from the database replacement, as MainActivity's start-up joins them. */
@RunWith(RobolectricTestRunner.class)
public class CloudSyncTest {

    @After
    public void signOut() {
        FirebaseAuth.getInstance().signOut();
    }

    private static String signIn(String token) {
        FirebaseAuth.getInstance().signInWithCredential(new GoogleAuthCredential(token, null));
        return UserSession.getCurrentUserId();
    }

    /** The test's own write into the database replacement. */
    private static void write(String uid, String child, Object value) {
        // Puts the value at users/<uid>/<child> directly through the reference's fields, so tests
        // can stage cloud data before MainActivity starts.
        database.DatabaseReference ref = MarkerRepository.usersRef(uid).b(child);
        ref.a.set(ref.b, NodeUtilities.b(value, null));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds a pin in the shape stored under "custom", with x and y as Integers.
     */
    private static Map<String, Object> custom(String title, int x, int y) {
        Map<String, Object> pin = new HashMap<>();
        pin.put("title", title);
        pin.put("comment", "c");
        pin.put("x", x);
        pin.put("y", y);
        return pin;
    }

    /**
     * setup() runs create, start and resume, then idle() lets the start-up reads and the fragment
     * transaction complete.
     */
    private static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    @Test
    public void premiumCheckIsFalseWithoutUserOrValueAndTrueOnceWritten() {
        List<Object> results = new ArrayList<>();
        // With a null uid, false arrives without any idling. The signed-in user gets false before
        // premium is written and true after.
        PremiumChecker.checkPremium(null, results::add);
        assertEquals(Collections.singletonList(false), results);

        String uid = signIn("cloud-premium");
        PremiumChecker.checkPremium(uid, results::add);
        idle();
        write(uid, "premium", true);
        PremiumChecker.checkPremium(uid, results::add);
        idle();
        assertEquals(Arrays.asList(false, false, true), results);
    }

    @Test
    public void startUpDownloadReplacesOlderLocalMarksAndOpensTheMap() {
        String uid = signIn("cloud-download");
        VisitedStore.saveVisited(org.robolectric.RuntimeEnvironment.getApplication(), uid, 5, new HashSet<>(Arrays.asList(5001L)));
        write(uid, "premium", true);
        Map<String, Object> v4 = new HashMap<>();
        // The timestamp 60,000 ms ahead of now makes the cloud copy the newer one. After start-up,
        // group 5 holds only 5002: the local 5001 is replaced, not merged.
        v4.put("timestamp", System.currentTimeMillis() + 60_000);
        v4.put("5", Arrays.asList(5002L));
        v4.put("custom", Arrays.asList(custom("cloud pin", 10, 20)));
        write(uid, "marker_check_v4", v4);

        MainActivity activity = start();
        assertEquals(Collections.singleton(5002L), VisitedStore.loadVisited(activity, uid, 5).second);
        assertEquals(Collections.singleton(new CustomMarker(activity, 10, 20)), CustomMarkerStore.load(activity, uid).second);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(MapFragment.TAG));
    }

    @Test
    public void legacyMarksAreConvertedThroughV3ToV4Map() {
        String uid = signIn("cloud-legacy");
        write(uid, "premium", true);
        Map<String, Object> v3 = new HashMap<>();
        // Under the old marker_check node, anemoculus with 501 and 502 must come out locally as
        // group 5 holding 5001 and 5002.
        v3.put("anemoculus", Arrays.asList(501, 502));
        write(uid, "marker_check", v3);

        MainActivity activity = start();
        assertEquals(new HashSet<>(Arrays.asList(5001L, 5002L)), VisitedStore.loadVisited(activity, uid, 5).second);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(MapFragment.TAG));
    }

    @Test
    public void premiumUserWithNoCloudMarksStillGetsTheMap() {
        // A premium user with nothing under either marks node must still end up with the map
        // fragment added.
        write(signIn("cloud-empty"), "premium", true);
        assertNotNull(start().getSupportFragmentManager().findFragmentByTag(MapFragment.TAG));
    }

    @Test
    public void marksUploadedOnStopComeBackAfterTheActivityIsRecreated() throws Exception {
        String uid = signIn("cloud-recreate");
        write(uid, "premium", true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        VisitedStore.saveVisited(controller.get(), uid, 6, Collections.singleton(6002L));
        controller.pause().stop();
        idle();
        // Deleting the local group 6 file after the upload leaves the cloud copy as the only
        // source, so the recreated activity can only get 6002 back by downloading it.
        AppFiles.getFile(controller.get(), uid, "6").delete();

        controller.recreate();
        idle();
        assertEquals(Collections.singleton(6002L), VisitedStore.loadVisited(controller.get(), uid, 6).second);
    }
}
