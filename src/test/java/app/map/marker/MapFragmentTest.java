/*
 * Drives the map screen inside a MainActivity built by Robolectric. It checks marker placement,
 * tap handling, the point and pin panels, stored found marks and custom pins, drags and zooms, the
 * saved position, image fetches and the drawer button. Each test starts signed out. Tests that
 * need a user, filter preferences or stored marks set them up before calling open, which builds
 * the activity. Touches go straight to the MapView with synthetic timestamps. The main looper is
 * then advanced with idle, so posted and delayed work runs before the assertions read the marker
 * layer or the panel views.
 */
package app.map.marker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.billing.UserSession;
import app.markers.CustomMarker;
import app.markers.CustomMarkerStore;
import app.markers.VisitedStore;
import com.google.firebase.auth.FirebaseAuth;
import credential.GoogleAuthCredential;
import mapview.MapView;
import markerview.CustomMarkerView;
import markerview.PointMarkerView;
import overlay.MarkerLayout;
import pointinfo.PointInfoServer;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import rentatro.guru.genshin.MainActivity;
import rentatro.guru.genshin.R;

@RunWith(RobolectricTestRunner.class)
public class MapFragmentTest {
    /**
     * Application context shared by the stores and preferences; setup writes through it before
     * each test.
     */
    final Context app = RuntimeEnvironment.getApplication();
    /**
     * Set by open and replaced each time it runs, so views taken before a second open belong to
     * the old activity.
     */
    MainActivity activity;
    MapFragment map;

    /**
     * Runs before each test, so every test starts as a guest; tests that need a user call signIn
     * themselves.
     */
    @Before
    public void signOut() {
        FirebaseAuth.getInstance().signOut();
        // Point lookups go to this machine, where nothing answers unless a test starts the stand-in.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("point_info_base_url", "http://127.0.0.1:1").commit();
    }

    /**
     * Moves the main looper's clock forward by ms and runs everything due by then, including
     * delayed callbacks; idle(0) only runs what is already due.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Builds and resumes a fresh MainActivity, opens the map fragment only if it is not already
     * there, then finds it by tag; a second call gives a new activity whose markers must come back
     * from storage.
     */
    void open() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(0);
        if (activity.getSupportFragmentManager().findFragmentByTag(MapFragment.TAG) == null) {
            activity.openMapFragment(false);
            idle(0);
        }
        map = (MapFragment) activity.getSupportFragmentManager().findFragmentByTag(MapFragment.TAG);
    }

    /**
     * Signs in with a fixed Google credential and returns the id UserSession reports right after,
     * which keys the per-user stores.
     */
    String signIn() {
        FirebaseAuth.getInstance().signInWithCredential(new GoogleAuthCredential("token-a", null));
        return UserSession.getCurrentUserId();
    }

    /**
     * Turns on one marker group by writing its preference key; for example, group 5 becomes
     * "filter_v4_5". Tests call it before open.
     */
    void enable(long group) {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("filter_v4_" + group, true).commit();
    }

    /**
     * Holds the marker views as children; the counts in the tests include both point markers and
     * custom pins.
     */
    MarkerLayout layer() {
        return map.mapView.getMarkerLayout();
    }

    /**
     * Searches the layer's children in a line for the point marker with this id; returns null when
     * the id is not placed, as for 6001 while group 6 is off.
     */
    PointMarkerView point(long id) {
        for (int i = 0; i < layer().getChildCount(); i++) {
            View v = layer().getChildAt(i);
            if (v instanceof PointMarkerView && ((PointMarkerView) v).pointId == id) return (PointMarkerView) v;
        }
        return null;
    }

    <T extends View> T find(int id) {
        // The unchecked generic return lets callers assign straight to SwitchCompat, EditText or
        // WebView; a wrong type fails only at that assignment, with ClassCastException.
        return map.getView().findViewById(id);
    }

    /**
     * Builds a synthetic event at content coordinates with down time 0. The at value offsets the
     * event time from now in ms, so a sequence of events has rising times, which tap, drag and
     * double-tap detection depend on.
     */
    void touch(int action, float x, float y, long at) {
        map.mapView.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis() + at, action, x, y, 0));
    }

    /**
     * Down, then up 20 ms later, then 400 ms of idle, so delayed tap handling has run before the
     * test checks the result.
     */
    void tapAt(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y, 0);
        touch(MotionEvent.ACTION_UP, x, y, 20);
        idle(400);
    }

    /**
     * Turns a marker's layer bounds (left, top, right, bottom) into view coordinates: the box
     * centre plus the map offset minus its scroll. For bounds {236, 224, 264, 252} that is (250,
     * 238) before offset and scroll.
     */
    void tap(View marker) {
        int[] b = new int[4];
        layer().bounds(marker, b);
        tapAt((b[0] + b[2]) / 2 + map.mapView.getOffsetX() - map.mapView.getScrollX(),
                (b[1] + b[3]) / 2 + map.mapView.getOffsetY() - map.mapView.getScrollY());
    }

    @Test
    public void markersPlacedFromStores() {
        String uid = signIn();
        enable(5);
        // Marks 5001 found for this user; 5002 in the same group stays unfound, and group 6 stays
        // off, so 6001 is not placed.
        VisitedStore.setVisited(app, uid, 5, 5001, true);
        CustomMarkerStore.save(app, uid, Collections.singleton(new CustomMarker(app, 10, -20)));
        open();
        // Groups 2 and 3 (on by default) and 5 have two points each, plus the pin.
        assertEquals(7, layer().getChildCount());
        assertTrue(point(5001).found);
        assertFalse(point(5002).found);
        assertNull(point(6001));
        int[] b = new int[4];
        layer().bounds(point(2001), b);
        // (-12, -36) from the origin (512, 512), at scale 0.5, centred.
        assertEquals(Arrays.toString(new int[] {250 - 14, 238 - 14, 250 + 14, 238 + 14}), Arrays.toString(b));
    }

    @Test
    public void tapPointOpensInfoPanel() {
        signIn();
        open();
        tap(point(2001));
        // A point opens the checkable-marker panel, not the custom pin panel.
        assertEquals(View.VISIBLE, find(R.id.map_checkableMarkerInfoLayout).getVisibility());
        assertEquals("Waypoint", ((TextView) find(R.id.checkableMarker_titleTextView)).getText().toString());
        assertTrue(point(2001).isSelected());
        // The tap hit a marker, so no pin was dropped on it.
        assertEquals(4, layer().getChildCount());
        // Back on the map clicks the open panel's cancel button.
        activity.onBackPressed();
        // Closing leaves the panel INVISIBLE rather than GONE and clears the marker's selection.
        assertEquals(View.INVISIBLE, find(R.id.map_checkableMarkerInfoLayout).getVisibility());
        assertFalse(point(2001).isSelected());
    }

    @Test
    public void foundMarkStoredForUser() {
        String uid = signIn();
        enable(6);
        open();
        tap(point(6002));
        // Flipping this switch and then pressing OK marks the point found, closes the panel and
        // writes the id under group 6 for this user.
        SwitchCompat hide = find(R.id.checkableMarker_hideSwitch);
        assertFalse(hide.isChecked());
        hide.performClick();
        find(R.id.checkableMarker_okButton).performClick();
        assertTrue(point(6002).found);
        assertEquals(View.INVISIBLE, find(R.id.map_checkableMarkerInfoLayout).getVisibility());
        // loadVisited returns a pair whose second part is the set of found ids.
        assertEquals(Collections.singleton(6002L), VisitedStore.loadVisited(app, uid, 6).second);
    }

    @Test
    public void premiumNeededPastEightyPercent() {
        String uid = signIn();
        // Group 85 is turned on so that its point 85002 is placed and can be tapped.
        enable(85);
        // 14 of the 16 primary points found; turning on an unfound one runs the premium check.
        for (int n = 0; n < 14; n++) {
            // Takes two points per group from primaryIds: n from 0 to 13 covers seven groups, with
            // ids g*1000+1 and g*1000+2. For example, n = 3 gives group primaryIds[1] and id
            // primaryIds[1]*1000 + 2.
            long g = VisitedStore.primaryIds[n / 2];
            VisitedStore.setVisited(app, uid, g, g * 1000 + n % 2 + 1, true);
        }
        open();
        tap(point(85002));
        SwitchCompat hide = find(R.id.checkableMarker_hideSwitch);
        hide.performClick();
        // Runs any work the click posted, so the refused flip has reset the switch and shown its
        // toast before the checks.
        idle(0);
        assertFalse(hide.isChecked());
        assertEquals(app.getString(R.string.premium_account_required), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void guestIsAskedToSignIn() {
        // No signIn here: setup left the session signed out.
        open();
        tap(point(3001));
        SwitchCompat hide = find(R.id.checkableMarker_hideSwitch);
        hide.performClick();
        assertFalse(hide.isChecked());
        assertEquals(app.getString(R.string.login_required), ShadowToast.getTextOfLatestToast());
        // Pressing OK after the refused flip leaves the point unfound and the panel still open.
        find(R.id.checkableMarker_okButton).performClick();
        assertFalse(point(3001).found);
        assertEquals(View.VISIBLE, find(R.id.map_checkableMarkerInfoLayout).getVisibility());
    }

    @Test
    public void customPinPlacedSavedDeletedAndKept() {
        String uid = signIn();
        open();
        // A tap on empty map near the top-left corner drops a new pin as the fifth child, after
        // the four points of the default groups, and opens the pin panel.
        tapAt(8, 8);
        assertEquals(5, layer().getChildCount());
        CustomMarkerView pin = (CustomMarkerView) layer().getChildAt(4);
        assertEquals(View.VISIBLE, find(R.id.map_customMarkerInfoLayout).getVisibility());
        ((EditText) find(R.id.customMarker_titleEditText)).setText("Camp");
        // OK saves the pin's data, with its typed title, to this user's store.
        find(R.id.customMarker_okButton).performClick();
        Set<CustomMarker> saved = CustomMarkerStore.load(app, uid).second;
        assertEquals(Collections.singleton(pin.data), saved);
        assertEquals("Camp", saved.iterator().next().title);
        // Whatever this second tap opens, cancelling it leaves five children, so no extra unsaved
        // pin stays and the saved one is kept.
        tapAt(8, 40);
        find(R.id.customMarker_cancelButtonImageView).performClick();
        assertEquals(5, layer().getChildCount());

        // A second open builds a new activity, so the pin now comes from storage and is placed as
        // the first child, ahead of the points.
        open();
        pin = (CustomMarkerView) layer().getChildAt(0);
        assertEquals("Camp", pin.data.title);
        tap(pin);
        // Discard removes the pin from the layer and from the store.
        find(R.id.customMarker_discardButton).performClick();
        assertEquals(4, layer().getChildCount());
        assertTrue(CustomMarkerStore.load(app, uid).second.isEmpty());
    }

    @Test
    public void tapOnAnOpenPanelStaysInIt() {
        signIn();
        open();
        tap(point(2002));
        View title = find(R.id.checkableMarker_titleTextView);
        int[] at = new int[2];
        title.getLocationInWindow(at);
        // Sends both events through the window's decor view at the title's window position, so
        // they reach the view on top there, not the map directly.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            activity.getWindow().getDecorView().dispatchTouchEvent(
                    MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, at[0] + title.getWidth() / 2, at[1] + title.getHeight() / 2, 0));
        }
        idle(400);
        // The panel stays open, the marker stays selected and no pin is dropped, so the map did
        // not treat the touch as a tap on empty ground.
        assertEquals(View.VISIBLE, find(R.id.map_checkableMarkerInfoLayout).getVisibility());
        assertTrue(point(2002).isSelected());
        assertEquals(4, layer().getChildCount());
    }

    @Test
    public void dragFlingAndDoubleTap() {
        open();
        MapView v = map.mapView;
        // Starting from scroll (0, 0) makes the scroll equal to the distance dragged.
        v.scrollTo(0, 0);
        // A drag of 90 x 70 in fractional steps moves the map as far as the finger.
        touch(MotionEvent.ACTION_DOWN, 100, 100, 0);
        // Twenty moves of 4.5 by 3.5 pixels, 1 ms apart, add up to 90 by 70; if each half pixel
        // were dropped, the scroll would stop near 80 by 60 and fail.
        for (int i = 1; i <= 20; i++) {
            touch(MotionEvent.ACTION_MOVE, 100 - 4.5f * i, 100 - 3.5f * i, i);
        }
        assertEquals(90, v.getScrollX(), 1);
        assertEquals(70, v.getScrollY(), 1);
        // Lifting right after fast moves starts a fling, so after a second of idle the map has
        // scrolled on past 90.
        touch(MotionEvent.ACTION_UP, 10, 30, 21);
        idle(1000);
        assertTrue(v.getScrollX() > 90);
        // From the whole map centred in the view, a double tap zooms in two-fold and keeps the map
        // point under the finger.
        v.setScale(0);
        idle(0);
        // Reads back the scale that setScale(0) actually applied instead of assuming 0.
        float scale = v.getScale();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        // Map coordinates of the view centre: view position plus scroll minus offset, divided by
        // scale; the checks after the zoom reverse this formula.
        float mapX = (v.getScrollX() + x - v.getOffsetX()) / scale, mapY = (v.getScrollY() + y - v.getOffsetY()) / scale;
        // Two taps 100 ms apart, each 20 ms long, make a double tap.
        for (int i = 0; i < 2; i++) {
            touch(MotionEvent.ACTION_DOWN, x, y, 100 * i);
            touch(MotionEvent.ACTION_UP, x, y, 100 * i + 20);
        }
        idle(1000);
        assertEquals(2 * scale, v.getScale(), 0.001f);
        assertEquals(x, mapX * v.getScale() - v.getScrollX() + v.getOffsetX(), 1);
        assertEquals(y, mapY * v.getScale() - v.getScrollY() + v.getOffsetY(), 1);
    }

    @Test
    public void positionSavedAndRestored() {
        open();
        // The first open shows the map at scale 0.5.
        assertEquals(0.5f, map.mapView.getScale(), 0f);
        map.mapView.setScale(1f);
        map.mapView.scrollTo(100, 120);
        // Opening the map fragment again replaces the instance, so it is looked up again; scale
        // and scroll carry over to the new one.
        activity.openMapFragment(false);
        idle(0);
        map = (MapFragment) activity.getSupportFragmentManager().findFragmentByTag(MapFragment.TAG);
        assertEquals(1f, map.mapView.getScale(), 0f);
        assertEquals(100, map.mapView.getScrollX());
        assertEquals(120, map.mapView.getScrollY());
    }

    @Test
    public void pointImageFromInfoServer() throws Exception {
        // start(0) lets the server pick a free port; its base URL replaces setup's unreachable one
        // before open.
        PointInfoServer server = PointInfoServer.start(0);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("point_info_base_url", server.baseUrl()).commit();
        open();
        // The same web view is taken once and used for both points.
        WebView web = find(R.id.checkableMarker_infoWebView);
        tap(point(2002));
        assertEquals(server.baseUrl() + "/img/2002.png", awaitFetch(web));
        assertEquals(View.VISIBLE, web.getVisibility());
        // With the server stopped, the next point's view gets about:blank and is hidden.
        server.stop();
        tap(point(3002));
        assertEquals("about:blank", awaitFetch(web));
        assertEquals(View.INVISIBLE, web.getVisibility());
    }

    /** Waits for the background fetch to end and its result to reach the web view. */
    static String awaitFetch(WebView web) throws InterruptedException {
        // Polls every 50 ms, at most 100 times (about five seconds), while any live thread's stack
        // contains FetchMarkerImageTask, then runs main-looper work so the result reaches the
        // view.
        for (int i = 0; i < 100 && Thread.getAllStackTraces().values().stream().anyMatch(
                st -> Arrays.toString(st).contains("FetchMarkerImageTask")); i++) {
            Thread.sleep(50);
        }
        idle(0);
        // Robolectric's shadow records the last URL the web view was asked to load.
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void fabTogglesDrawer() {
        open();
        DrawerLayout drawer = activity.findViewById(R.id.mainLayout);
        View start = drawer.findDrawerWithGravity(Gravity.START);
        // The map's floating button opens the start drawer, and a second click closes it.
        find(R.id.map_fab).performClick();
        assertTrue(drawer.isDrawerOpen(start));
        find(R.id.map_fab).performClick();
        assertFalse(drawer.isDrawerOpen(start));
    }
}
