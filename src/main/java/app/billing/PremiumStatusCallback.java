/*
 * Applies a premium check result to the main activity. It records a premium sign-in, clears
 * visited marks whose point is missing from the map data, shows the premium or standard label and
 * refreshes ad visibility. A premium user with a uid then has the stored marker_check_v4 node
 * read, and the result goes to a cache-side callback that carries a follow-up runnable. A standard
 * user goes straight to the map.
 */
package app.billing;

import android.util.Log;
import android.widget.TextView;

import rentatro.guru.genshin.MainActivity;
import rentatro.guru.genshin.R;

import java.util.HashSet;
import java.util.Set;

import app.map.cache.MapData;
import app.map.cache.MarkerCheckCallback;
import app.map.cache.MarkerRepository;
import app.map.cache.MultiHolder;
import app.markers.VisitedStore;

public final class PremiumStatusCallback implements ResultCallback {
    public final MainActivity activity;
    public final String uid;
    public final TextView statusView;
    /**
     * Passed to openMapFragment, or to the runnable used after the download.
     */
    public final boolean bundled;

    public PremiumStatusCallback(MainActivity activity, String uid, TextView statusView, boolean bundled) {
        this.activity = activity;
        this.uid = uid;
        this.statusView = statusView;
        this.bundled = bundled;
    }

    @Override
    public void onResult(Object result) {
        MainActivity activity = this.activity;
        String uid = this.uid;
        TextView statusView = this.statusView;
        boolean bundled = this.bundled;

        final boolean hasPremium = (Boolean) result;

        if (hasPremium) {
            // Only ever set to true here; a standard result leaves the earlier value.
            activity.premiumUserSignedInOnce = true;
        }

        // Cross check the visited states and points
        try {
            // An exception ends the whole clean-up quietly and skips the remaining categories, but
            // the status and ad updates below still run.
            for (Long category : (HashSet<Long>) VisitedStore.allIds()) {
                long categoryId = category;
                for (Long position : (Set<Long>) VisitedStore.loadVisited(activity, uid, categoryId).second) {
                    long mapPosition = position;
                    if (!MapData.hasPoint(activity, categoryId, mapPosition)) {
                        Log.d("e", "[clearUnusedChecks] " + categoryId + " " + mapPosition);
                        // Example: a mark at position 42 in category 5, with no such point in the
                        // map data, is set to not visited for this uid.
                        VisitedStore.setVisited(activity, uid, categoryId, mapPosition, false);
                    }
                }
            }
        } catch (Exception e) {
            // Ignored
        }

        // Update the status display
        statusView.setText(hasPremium ? R.string.premium : R.string.standard);

        // Ad visibility
        activity.updateAdVisibility();

        // Download marker checks
        if (hasPremium) {
            AdVisibilityRunnable callback = new AdVisibilityRunnable(activity, bundled, 1);
            Log.d("c", "[downloadMarkerCheck]");
            if (uid != null) {
                // With a null uid nothing is read and openMapFragment is not called.
                MarkerRepository.usersRef(uid).b("marker_check_v4")
                        .a(new MultiHolder<>(new MarkerCheckCallback(activity, uid, callback, 0)));
            }
        } else {
            activity.openMapFragment(bundled);
        }
    }
}
