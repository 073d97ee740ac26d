/*
 * Reacts to a premium check result in one of two ways, chosen by the constructor. For a marker
 * switch (type 1), a false result shows a premium-required message and turns the switch off. For
 * the main activity (type 0), a true result with a non-null uid gathers the user's visited marker
 * ids per category and their custom markers into one map with a timestamp. That map is written
 * under the user's marker_check_v4 node. The value is converted here and the write is handed to
 * the repository's run loop, so onResult returns before the write finishes.
 */
package app.billing;

import androidx.appcompat.widget.SwitchCompat;

import rentatro.guru.genshin.MainActivity;
import rentatro.guru.genshin.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import core.Path;
import core.Repo;
import database.DatabaseException;
import database.DatabaseReference;
import database.SetValueTask;
import app.map.cache.MarkerRepository;
import app.map.marker.MapMarkerController;
import mapper.CustomClassMapper;
import priority.PriorityUtilities;
import snapshot.ChildKey;
import snapshot.Node;
import snapshot.NodeUtilities;
import app.markers.CustomMarker;
import app.markers.CustomMarkerStore;
import app.markers.VisitedStore;
import tasks.TaskCompletionSource;
import ui.Messages;
import utilities.DefaultRunLoop;
import utilities.Pair;
import utilities.TaskCompletionListener;
import utilities.Validation;
import validation.ValidationPath;

public final class MarkerCheckCallback implements ResultCallback {

    public final int type;
    /**
     * target holds the controller or the activity; value holds the switch or the uid, depending on
     * type.
     */
    public final Object target, value;

    public MarkerCheckCallback(MainActivity activity, String uid) {
        this.type = 0;
        this.target = activity;
        this.value = uid;
    }

    public MarkerCheckCallback(MapMarkerController controller, SwitchCompat markerSwitch) {
        this.type = 1;
        this.target = controller;
        this.value = markerSwitch;
    }

    @Override
    public void onResult(Object result) {
        final boolean hasPremium;

        switch (this.type) {
            case 1:
                hasPremium = (Boolean) result;
                // A true result leaves the switch as the user set it.
                if (!hasPremium) {
                    Messages.showMessage(((MapMarkerController) this.target).rootView, R.string.premium_account_required);
                    ((SwitchCompat) this.value).setChecked(false);
                }
                break;
            case 0:

                hasPremium = (Boolean) result;

                MainActivity activity = (MainActivity)this.target;
                String uid = (String) this.value;
                // Without premium, or with a null uid, type 0 does nothing.
                if (hasPremium) {
                    // Upload all the marker data
                    if (uid != null) {
                        // Shape of the upload: "timestamp" in milliseconds, one key per category
                        // id as a decimal string mapping to its visited ids, and "custom" holding
                        // the list of marker maps. Example: category 12 with visited ids 3 and 7
                        // becomes "12" -> [3, 7].
                        Map<String, Object> markerChecks = new HashMap<>();
                        markerChecks.put("timestamp", System.currentTimeMillis());
                        // Every id returned by allIds gets a key, even with nothing visited, in
                        // which case its value is an empty list.
                        for (Long category : (HashSet<Long>) VisitedStore.allIds()) {
                            long categoryId = category;
                            ArrayList<Long> visited = new ArrayList<>(
                                    (Collection<Long>) VisitedStore.loadVisited(activity, uid, categoryId).second);
                            markerChecks.put(String.valueOf(categoryId), visited);
                        }
                        ArrayList<Map<String, Object>> customMarkers = new ArrayList<>();
                        // Each custom marker becomes a map with title, comment, x and y, in the
                        // set's iteration order.
                        for (CustomMarker marker : (Set<CustomMarker>) CustomMarkerStore.load(activity, uid).second) {
                            Map<String, Object> markerData = new HashMap<>();
                            markerData.put("title", marker.title);
                            markerData.put("comment", marker.comment);
                            markerData.put("x", marker.posX);
                            markerData.put("y", marker.posY);
                            customMarkers.add(markerData);
                        }
                        markerChecks.put("custom", customMarkers);

                        DatabaseReference reference = MarkerRepository.usersRef(uid).b("marker_check_v4");
                        Node priority = PriorityUtilities.l(reference.b, null);
                        Path path = reference.b;
                        ChildKey back = path.R();
                        // Keys starting with a dot cannot be written
                        if (back != null && back.k.startsWith(".")) {
                            // The exception leaves onResult before anything is queued.
                            throw new DatabaseException("Invalid write location: " + path.toString());
                        }
                        new ValidationPath(reference.b).f(markerChecks);
                        Object plainValue = CustomClassMapper.a(markerChecks);
                        Validation.c(plainValue);
                        Node node = NodeUtilities.b(plainValue, priority);
                        // The source and its listener form the completion pair given to the set
                        // task; onResult does not wait on it.
                        TaskCompletionSource source = new TaskCompletionSource<>();
                        TaskCompletionListener completionListener = new TaskCompletionListener(source);
                        Pair pair = new Pair<>(source.a, completionListener);
                        Repo repo = reference.a;
                        // The write is passed to the run loop's executor instead of running on the
                        // calling thread.
                        SetValueTask task = new SetValueTask(reference, node, pair);
                        ((DefaultRunLoop) repo.h.d).a.execute(task);
                    }
                }
        }
    }
}
