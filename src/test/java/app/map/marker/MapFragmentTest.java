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
import markerview.CustomMarkerView;
import markerview.PointMarkerView;
import overlay.MarkerLayout;
import pointinfo.PointInfoServer;

import java.time.Duration;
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
    MainActivity activity;
    MapFragment map;

    @Before
    public void signOut() {
        FirebaseAuth.getInstance().d();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    void open() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        if (activity.t().H(MapFragment.TAG) == null) {
            activity.openMapFragment(false);
            idle();
        }
        map = (MapFragment) activity.t().H(MapFragment.TAG);
    }

    String signIn() {
        FirebaseAuth.getInstance().c(new GoogleAuthCredential("token-a", null));
        return UserSession.getCurrentUserId();
    }

    MarkerLayout layer() {
        return map.mapView.getMarkerLayout();
    }

    PointMarkerView point(long id) {
        for (int i = 0; i < layer().getChildCount(); i++) {
            View v = layer().getChildAt(i);
            if (v instanceof PointMarkerView && ((PointMarkerView) v).pointId == id) return (PointMarkerView) v;
        }
        return null;
    }

    <T extends View> T find(int id) {
        return map.getView().findViewById(id);
    }

    void tap(View marker) {
        int[] b = new int[4];
        layer().bounds(marker, b);
        tapAt((b[0] + b[2]) / 2 + map.mapView.getOffsetX() - map.mapView.getScrollX(),
                (b[1] + b[3]) / 2 + map.mapView.getOffsetY() - map.mapView.getScrollY());
    }

    /** A finger down and up, then the double-tap wait that confirms a single tap. */
    void tapAt(float x, float y) {
        long t = SystemClock.uptimeMillis();
        map.mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        map.mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    @Test
    public void markersPlacedFromStores() {
        String uid = signIn();
        Context app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("filter_v4_5", true).commit();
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
        // Point 2001 lies at (-12, -36) from the origin (512, 512), drawn at scale 0.5.
        assertEquals(250 - (b[2] - b[0]) / 2, b[0]);
        assertEquals(238 - (b[3] - b[1]) / 2, b[1]);
    }

    @Test
    public void tapPointOpensInfoPanel() {
        open();
        tap(point(2001));
        assertEquals(View.VISIBLE, find(R.id.map_checkableMarkerInfoLayout).getVisibility());
        assertEquals("Waypoint", ((TextView) find(R.id.checkableMarker_titleTextView)).getText().toString());
        assertTrue(point(2001).isSelected());
        assertEquals(6, layer().getChildCount());
        find(R.id.checkableMarker_cancelButtonImageView).performClick();
        assertEquals(View.INVISIBLE, find(R.id.map_checkableMarkerInfoLayout).getVisibility());
        assertFalse(point(2001).isSelected());
    }

    @Test
    public void foundMarkStoredForUser() {
        String uid = signIn();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("filter_v4_6", true).commit();
        open();
        tap(point(6002));
        SwitchCompat hide = find(R.id.checkableMarker_hideSwitch);
        assertFalse(hide.isChecked());
        hide.performClick();
        find(R.id.checkableMarker_okButton).performClick();
        assertTrue(point(6002).found);
        assertEquals(View.INVISIBLE, find(R.id.map_checkableMarkerInfoLayout).getVisibility());
        assertEquals(Collections.singleton(6002L), VisitedStore.loadVisited(activity, uid, 6).second);
    }

    @Test
    public void guestIsAskedToSignIn() {
        open();
        tap(point(3001));
        SwitchCompat hide = find(R.id.checkableMarker_hideSwitch);
        hide.performClick();
        assertFalse(hide.isChecked());
        assertEquals(activity.getString(R.string.login_required), ShadowToast.getTextOfLatestToast());
        find(R.id.checkableMarker_okButton).performClick();
        assertFalse(point(3001).found);
        assertEquals(View.VISIBLE, find(R.id.map_checkableMarkerInfoLayout).getVisibility());
    }

    @Test
    public void customPinPlacedSavedDeletedAndKept() {
        String uid = signIn();
        open();
        int before = layer().getChildCount();
        tapAt(8, 8);
        assertEquals(before + 1, layer().getChildCount());
        CustomMarkerView pin = (CustomMarkerView) layer().getChildAt(before);
        assertEquals(View.VISIBLE, find(R.id.map_customMarkerInfoLayout).getVisibility());
        ((EditText) find(R.id.customMarker_titleEditText)).setText("Camp");
        find(R.id.customMarker_okButton).performClick();
        Set<CustomMarker> saved = CustomMarkerStore.load(activity, uid).second;
        assertEquals(Collections.singleton(pin.data), saved);
        assertEquals("Camp", saved.iterator().next().title);
        // A new pin left with cancel goes away again.
        tapAt(8, 40);
        find(R.id.customMarker_cancelButtonImageView).performClick();
        assertEquals(before + 1, layer().getChildCount());

        open();
        pin = (CustomMarkerView) layer().getChildAt(0);
        assertEquals("Camp", pin.data.title);
        tap(pin);
        find(R.id.customMarker_discardButton).performClick();
        assertEquals(before, layer().getChildCount());
        assertTrue(CustomMarkerStore.load(activity, uid).second.isEmpty());
    }

    @Test
    public void positionSavedAndRestored() {
        open();
        assertEquals(0.5f, map.mapView.getScale(), 0f);
        map.mapView.setScale(1f);
        map.mapView.scrollTo(100, 120);
        activity.openMapFragment(false);
        idle();
        map = (MapFragment) activity.t().H(MapFragment.TAG);
        assertEquals(1f, map.mapView.getScale(), 0f);
        assertEquals(100, map.mapView.getScrollX());
        assertEquals(120, map.mapView.getScrollY());
    }

    @Test
    public void pointImageFromInfoServer() throws Exception {
        PointInfoServer server = PointInfoServer.start(0);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("point_info_base_url", server.baseUrl()).commit();
        open();
        WebView web = find(R.id.checkableMarker_infoWebView);
        tap(point(2002));
        assertEquals(server.baseUrl() + "/img/2002.png", awaitFetch(web));
        assertEquals(View.VISIBLE, web.getVisibility());
        server.stop();
        tap(point(3002));
        assertEquals("about:blank", awaitFetch(web));
        assertEquals(View.INVISIBLE, web.getVisibility());
    }

    /** Waits for the background fetch to end and its result to reach the web view. */
    static String awaitFetch(WebView web) throws InterruptedException {
        for (int i = 0; i < 100 && Thread.getAllStackTraces().values().stream().anyMatch(
                st -> java.util.Arrays.toString(st).contains("FetchMarkerImageTask")); i++) {
            Thread.sleep(50);
        }
        idle();
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void fabTogglesDrawer() {
        open();
        DrawerLayout drawer = activity.findViewById(R.id.mainLayout);
        View start = drawer.e(Gravity.START);
        find(R.id.map_fab).performClick();
        assertTrue(drawer.m(start));
        find(R.id.map_fab).performClick();
        assertFalse(drawer.m(start));
    }
}
