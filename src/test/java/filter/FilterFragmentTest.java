/*
 * Exercises the filter screen, reached from the map through the drawer. It covers the rows of list
 * and grid adapters, the switches that write one preference per marker type, and the show-all and
 * hide-all buttons. It also checks which point groups the map shows after going back. Setup builds
 * a MainActivity and opens the screen before each test. Rows are the RecyclerView children of the
 * filter layout, matched by index to fragment.adapters. Each switch state is confirmed by reading
 * the "filter_v4_" key plus the type id from default preferences.
 */
package filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.map.cache.FilterPrefs;
import app.map.cache.MapData;
import app.map.marker.MapFragment;
import app.markers.IdOrderComparator;
import app.markers.VisitedStore;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import mapview.MapView;
import markerview.PointMarkerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import rentatro.guru.genshin.MainActivity;
import rentatro.guru.genshin.R;
import rentatro.guru.genshin.ui.fragment.filter.GridAutofitLayoutManager;

@RunWith(RobolectricTestRunner.class)
public class FilterFragmentTest {
    MainActivity activity;
    FilterFragment fragment;

    @Before
    public void open() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs pending main-looper work so the map is shown before its button is used.
        shadowOf(Looper.getMainLooper()).idle();
        openFilter();
    }

    /** From the map: the FAB opens the drawer, whose filter item opens the screen. */
    void openFilter() {
        activity.findViewById(R.id.map_fab).performClick();
        DrawerLayout drawer = activity.findViewById(R.id.mainLayout);
        // The drawer must be open before its filter item is clicked.
        assertTrue(drawer.isDrawerOpen(drawer.findDrawerWithGravity(Gravity.START)));
        activity.findViewById(R.id.nav_filter).performClick();
        // Lets the fragment transaction commit, so the tag lookup finds the new filter fragment.
        shadowOf(Looper.getMainLooper()).idle();
        fragment = (FilterFragment) activity.getSupportFragmentManager().findFragmentByTag(FilterFragment.TAG);
    }

    SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(activity);
    }

    /** The RecyclerView rows of the screen, in the order of fragment.adapters. */
    List<RecyclerView> rows() {
        // Skips children that are not RecyclerViews, such as buttons, so row r lines up with
        // adapter r as long as each adapter has one row in the same order.
        ViewGroup layout = fragment.getView().findViewById(R.id.filter_layout);
        List<RecyclerView> rows = new ArrayList<>();
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof RecyclerView) rows.add((RecyclerView) layout.getChildAt(i));
        }
        return rows;
    }

    SwitchCompat toggle(View row) {
        View list = row.findViewById(R.id.listRV_switch);
        // List rows and grid cells use different switch ids; the list id is tried first, and the
        // grid id is used when it is absent.
        return (SwitchCompat) (list != null ? list : row.findViewById(R.id.gridRV_switch));
    }

    @Test
    public void rowsListedAndStacked() {
        List<Long> tracked = new ArrayList<>(VisitedStore.allIds());
        tracked.sort(IdOrderComparator.getInstance());
        // The first adapter lists every tracked id from VisitedStore, sorted with
        // IdOrderComparator.
        assertEquals(tracked, fragment.adapters.get(0).ids);
        RecyclerView main = rows().get(0);
        assertEquals(tracked.size(), main.getChildCount());
        String label = ((TextView) main.getChildAt(0).findViewById(R.id.listRV_text)).getText().toString();
        // Each label ends with a found count in parentheses, such as "Name (3/16)".
        assertTrue(label, label.matches(".* \\(\\d+/\\d+\\)"));
        // One adapter for the tracked row plus one for each parent in childrenByParent.
        assertEquals(1 + MapData.getInstance(activity).childrenByParent.size(), fragment.adapters.size());
        boolean grid = false;
        for (FilterAdapter adapter : fragment.adapters) {
            grid |= adapter instanceof GridFilterAdapter;
            // Every item of every adapter is laid out as a child, so each row shows all of its ids
            // at once.
            assertEquals(adapter.ids.size(), rows().get(fragment.adapters.indexOf(adapter)).getChildCount());
        }
        assertTrue(grid);
        // Each row starts where the one above ends, across the full width.
        ViewGroup layout = fragment.getView().findViewById(R.id.filter_layout);
        for (int i = 1; i < layout.getChildCount(); i++) {
            assertEquals(layout.getChildAt(i - 1).getBottom(), layout.getChildAt(i).getTop());
            assertEquals(layout.getWidth(), layout.getChildAt(i).getWidth());
        }
    }

    @Test
    public void toggleOneTypeStoresIt() {
        View row = rows().get(0).getChildAt(0);
        long id = fragment.adapters.get(0).ids.get(0);
        String key = "filter_v4_" + id;
        SwitchCompat toggle = toggle(row);
        // The start state may be either, so each check is relative to before, and the getBoolean
        // default is the opposite of the expected value, so a missing key fails.
        boolean before = toggle.isChecked();
        toggle.performClick();
        assertEquals(!before, prefs().getBoolean(key, before));
        // The label and the icon of a list row each flip the switch too, inverting the stored
        // value each time.
        row.findViewById(R.id.listRV_text).performClick();
        assertEquals(before, prefs().getBoolean(key, !before));
        row.findViewById(R.id.listRV_image).performClick();
        assertEquals(!before, prefs().getBoolean(key, before));
        // A grid cell's icon shows the label and flips the switch.
        for (int r = 0; r < fragment.adapters.size(); r++) {
            FilterAdapter adapter = fragment.adapters.get(r);
            // Only the first grid adapter with items is checked; the test returns after it and
            // fails if none exists.
            if (!(adapter instanceof GridFilterAdapter) || adapter.ids.isEmpty()) continue;
            View cell = rows().get(r).getChildAt(0);
            cell.findViewById(R.id.gridRV_image).performClick();
            long cellId = adapter.ids.get(0);
            assertEquals(MapData.getLabelName(activity, cellId), ShadowToast.getTextOfLatestToast());
            // After the icon click, the stored preference matches the cell's switch.
            assertEquals(toggle(cell).isChecked(), prefs().getBoolean("filter_v4_" + cellId, !toggle(cell).isChecked()));
            return;
        }
        throw new AssertionError("no grid cell");
    }

    @Test
    public void recycledCellSavesOnlyItsNewItem() {
        List<Long> ids = fragment.adapters.get(0).ids;
        // A grid adapter built on a fresh RecyclerView over the same ids covers the grid path next
        // to the first list row.
        RecyclerView grid = new RecyclerView(activity, null);
        FilterAdapter[] adapters = {fragment.adapters.get(0), new GridFilterAdapter(activity, grid, ids)};
        View[] cells = {rows().get(0).getChildAt(0), grid.getChildAt(0)};
        for (int i = 0; i < 2; i++) {
            boolean was = toggle(cells[i]).isChecked();
            // Binds the cell to item 1 with the opposite state, as recycling would. Neither the
            // bind nor the next switch click may touch item 0, and the click sets item 1 to was.
            adapters[i].bindItem(cells[i], !was, 1);
            assertEquals(was, FilterPrefs.isFilterEnabled(activity, ids.get(0)));
            toggle(cells[i]).performClick();
            assertEquals(was, FilterPrefs.isFilterEnabled(activity, ids.get(1)));
        }
    }

    @Test
    public void showAllAndHideAll() {
        // Shows all, then hides all; each time, every switch and every matching preference must
        // equal the button's state, and the getBoolean default is set to the opposite so a missing
        // key fails.
        for (int button : new int[] {R.id.filter_showAllButton, R.id.filter_hideAllButton}) {
            boolean all = button == R.id.filter_showAllButton;
            fragment.getView().findViewById(button).performClick();
            List<RecyclerView> rows = rows();
            for (int r = 0; r < rows.size(); r++) {
                for (int i = 0; i < rows.get(r).getChildCount(); i++) {
                    assertEquals(all, toggle(rows.get(r).getChildAt(i)).isChecked());
                    long id = fragment.adapters.get(r).ids.get(i);
                    assertEquals(all, prefs().getBoolean("filter_v4_" + id, !all));
                }
            }
        }
    }

    /** The marker groups the map shows once the user goes back to it. */
    Set<Long> mapGroups() {
        // Going back returns to the map, and the group ids of its point markers are collected.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup markers = ((MapView) activity.findViewById(R.id.map_mapView)).getMarkerLayout();
        Set<Long> groups = new HashSet<>();
        for (int i = 0; i < markers.getChildCount(); i++) {
            if (markers.getChildAt(i) instanceof PointMarkerView) groups.add(((PointMarkerView) markers.getChildAt(i)).groupId);
        }
        return groups;
    }

    @Test
    public void mapFollowsTheFilter() {
        int last = fragment.adapters.size() - 1;
        long id = fragment.adapters.get(last).ids.get(0);
        // The last row's first type starts off; turning it on must add its group to the map.
        assertFalse(toggle(rows().get(last).getChildAt(0)).isChecked());
        toggle(rows().get(last).getChildAt(0)).performClick();
        assertTrue(FilterPrefs.isFilterEnabled(activity, id));
        Set<Long> shown = new HashSet<>();
        // Builds the expected groups: each child type that is on and has points, since a type
        // without points places no marker.
        for (Set<Long> children : MapData.getInstance(activity).childrenByParent.values()) {
            for (long child : children) {
                // Types 2 and 3 are on until the user changes them.
                boolean on = child == 2 || child == 3 || child == id;
                if (on && !MapData.getPoints(activity, child).isEmpty()) shown.add(child);
            }
        }
        assertEquals(shown, mapGroups());
        openFilter();
        fragment.getView().findViewById(R.id.filter_hideAllButton).performClick();
        // After hide all, no point markers remain on the map.
        assertEquals(new HashSet<>(), mapGroups());
    }

    @Test
    public void actionBarShownWithUpToTheMap() {
        assertTrue(activity.getActionBar().isShowing());
        assertTrue((activity.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // Clicking home (the up arrow) leaves the filter and returns to the map fragment.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(MapFragment.TAG) != null);
    }

    @Test
    public void gridSpansFitTheWidth() {
        RecyclerView rv = new RecyclerView(activity, null);
        List<Long> ids = new ArrayList<>(fragment.adapters.get(0).ids);
        // A standalone grid over the tracked ids, measured 1000 pixels wide and laid out at its
        // measured height.
        new GridFilterAdapter(activity, rv, ids);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1000, rv.getMeasuredHeight());
        // 1000 / 200 = 5 columns.
        assertEquals(rv.getChildAt(0).getTop(), rv.getChildAt(4).getTop());
        // Child 5 starts a new row at the left edge.
        assertTrue(rv.getChildAt(5).getTop() > rv.getChildAt(0).getTop());
        assertEquals(0, rv.getChildAt(5).getLeft());
        float density = activity.getResources().getDisplayMetrics().density;
        // Built with width 0, the layout manager reports a column width of 48 dp in pixels.
        assertEquals((int) (48 * density), new GridAutofitLayoutManager(activity, 0).columnWidth);
    }
}
