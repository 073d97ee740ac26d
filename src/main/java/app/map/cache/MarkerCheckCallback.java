/*
 * Handles the asynchronous result of a ResultCallback in one of three ways, chosen at construction
 * by mode. Mode 0 reads a timestamped cloud snapshot of visited and custom markers and overwrites
 * local stores that are older. If that result is null or parsing fails, it falls back to
 * MarkerRepository.checkMarkers, which queries again with a mode 1 instance. Mode 1 reads the
 * legacy format, translating old point ids to current ones and assigning each to a label, then
 * runs the callback. Any other mode treats the result as a purchase flag, updates a purchase
 * button and shows a popup.
 */
package app.map.cache;

import android.content.Context;
import android.util.Log;
import android.widget.Button;

import app.billing.PurchaseClickListener;
import app.billing.ResultCallback;
import app.markers.CustomMarker;
import app.markers.CustomMarkerStore;
import app.markers.V3ToV4Map;
import app.markers.VisitedStore;

import rentatro.guru.genshin.MainActivity;
import rentatro.guru.genshin.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MarkerCheckCallback implements ResultCallback {
    /**
     * Selects the branch in onResult and fixes what context and callback hold: 0 and 1 have their
     * own cases, and every other value takes the default.
     */
    public final int mode;
    /**
     * A Context for modes 0 and 1 and a MainActivity otherwise; it is typed Object because its
     * type depends on mode.
     */
    public final Object context;
    /**
     * Used as the store key and, on fallback, as the user id passed to checkMarkers.
     */
    public final String mapId;
    /**
     * A Runnable for modes 0 and 1 and the purchase Button otherwise.
     */
    public final Object callback;

    /**
     * A mode other than 0 or 1 here sends results to the default branch, whose casts expect a
     * MainActivity and a Button.
     */
    public MarkerCheckCallback(Context context, String mapId, Runnable callback, int mode) {
        this.mode = mode;
        this.context = context;
        this.mapId = mapId;
        this.callback = callback;
    }

    /**
     * Always mode 2, the purchase-state branch.
     */
    public MarkerCheckCallback(MainActivity activity, Button purchaseButton, String mapId) {
        this.mode = 2;
        this.context = activity;
        this.callback = purchaseButton;
        this.mapId = mapId;
    }

    @Override
    public final void onResult(Object result) {
        switch (mode) {
            case 0: {
                Context ctx = (Context) context;
                String mapId2 = this.mapId;
                Runnable callback2 = (Runnable) callback;
                // This cast happens before the try, so a result of another type throws out of
                // onResult instead of reaching the fallback.
                HashMap<String, Object> map = (HashMap) result;

                if (map != null) {
                    try {
                        JSONObject cloudMarkers = new JSONObject(map);
                        // [last mod] & [custom] & [point...]
                        long timestamp = cloudMarkers.has("timestamp")
                                ? cloudMarkers.getLong("timestamp")
                                : 0L;
                        Log.d("c", "[downloadMarkerCheck] timestamp: " + timestamp);
                        Iterator<String> keys = cloudMarkers.keys();

                        while (keys.hasNext()) {
                            String key = keys.next();
                            // The timestamp entry is metadata, not a label, and would fail
                            // Long.parseLong below.
                            if ("timestamp".equals(key)) {
                                continue;
                            }
                            if ("custom".equals(key)) {
                                // Compares against the first element of what load returns: cloud
                                // 200 over local 150 replaces the local set, while local 200 keeps
                                // it.
                                long localTimestamp = (Long) CustomMarkerStore.load(ctx, mapId2).first;
                                if (localTimestamp < timestamp) {
                                    JSONArray custom = cloudMarkers.getJSONArray(key);
                                    Set<CustomMarker> markers = new HashSet<>();
                                    for (int index = 0; index < custom.length(); index++) {
                                        JSONObject customAsset = custom.getJSONObject(index);
                                        markers.add(new CustomMarker(customAsset));
                                    }
                                    Log.d("c", "[downloadMarkerCheck] custom: " + markers);
                                    CustomMarkerStore.save(ctx, mapId2, markers);
                                }
                            } else {
                                Log.d("c", "[downloadMarkerCheck] key: " + key);
                                // A non-numeric key throws here; the catch then skips
                                // callback2.run and goes to the fallback, and stores already saved
                                // for earlier keys stay as written.
                                long labelId = Long.parseLong(key);
                                long localTimestamp = (Long) VisitedStore.loadVisited(ctx, mapId2, labelId).first;
                                if (localTimestamp < timestamp) {
                                    JSONArray checked = cloudMarkers.getJSONArray(key);
                                    Set<Long> collection = new HashSet<>();
                                    for (int index = 0; index < checked.length(); index++) {
                                        collection.add(checked.getLong(index));
                                    }
                                    Log.d("c", "[downloadMarkerCheck] " + labelId + ": " + collection);
                                    VisitedStore.saveVisited(ctx, mapId2, labelId, collection);
                                }
                            }
                        }
                        // Reached only when every key was processed; the break skips the fallback,
                        // so the callback runs once on this path.
                        callback2.run();
                        break;
                    } catch (Exception ex) {
                        Log.w("c", ex);
                    }
                }
                // Fall back to the legacy marker check
                MarkerRepository.checkMarkers(ctx, mapId2, callback2);
                break;
            }

            case 1: {
                Context ctx = (Context) context;
                String mapId1 = this.mapId;
                Runnable callback1 = (Runnable) callback;
                HashMap<String, Object> map = (HashMap) result;

                if (map != null) {
                    try {
                        JSONObject cloudMarkers = new JSONObject(map);
                        Iterator<String> keys = cloudMarkers.keys();

                        while (keys.hasNext()) {
                            String key = keys.next();

                            // Unlike mode 0, custom markers are saved with saveLegacy and without
                            // any timestamp check.
                            if ("custom".equals(key)) {
                                JSONArray custom = cloudMarkers.getJSONArray(key);
                                Set<CustomMarker> markers = new HashSet<>();
                                for (int index = 0; index < custom.length(); index++) {
                                    JSONObject customAsset = custom.getJSONObject(index);
                                    markers.add(new CustomMarker(customAsset));
                                }
                                Log.d("c", "[v3_downloadMarkerCheck] custom: " + markers);
                                CustomMarkerStore.saveLegacy(ctx, mapId1, markers);
                            } else {
                                Map<Long, Set<Long>> updated = new HashMap<>();
                                // The key is a name mapped to candidate label ids. Each legacy id
                                // goes to the first candidate, in the set's iteration order, whose
                                // points hold its converted id; ids matching no candidate are
                                // dropped.
                                Set<Long> labelIds = VisitedStore.idsForName(key);
                                JSONArray checked = cloudMarkers.getJSONArray(key);
                                for (int index = 0; index < checked.length(); index++) {
                                    int v3Id = checked.getInt(index);
                                    // Converts the legacy id into the current id space before the
                                    // label lookup.
                                    long v4Id = V3ToV4Map.getInstance(ctx).getV4Id(v3Id);
                                    for (long labelId : labelIds) {
                                        if (MapData.hasPoint(ctx, labelId, v4Id)) {
                                            if (!updated.containsKey(labelId)) {
                                                updated.put(labelId, new HashSet<>());
                                            }
                                            updated.get(labelId).add(v4Id);
                                            // Stops at the first matching label, so a point is
                                            // saved under only one label.
                                            break;
                                        }
                                    }
                                }
                                // Only labels that gained at least one point are written; the
                                // other labels keep their stored sets.
                                for (long labelId : updated.keySet()) {
                                    Set<Long> collection = updated.get(labelId);
                                    Log.d("c", "[v3_downloadMarkerCheck] " + labelId + ": " + collection);
                                    VisitedStore.saveVisited(ctx, mapId1, labelId, collection);
                                }
                            }
                        }
                    } catch (Exception ex) {
                    } finally {
                        // Runs exactly once whether parsing succeeds or fails; a null result
                        // runs it below.
                        callback1.run();
                    }
                } else {
                    // A null result has nothing to import, but the caller is still notified.
                    callback1.run();
                }
                break;
            }

            default: {
                MainActivity activity = (MainActivity) context;
                Button purchaseButton = (Button) callback;
                String mapId = this.mapId;
                // The result is cast to Boolean and unboxed here.
                boolean isPurchased = (Boolean) result;
                int flag = MainActivity.defaultFlag;
                // When purchased, the button shows the completion text, is disabled at half alpha
                // and loses its listener. Otherwise it shows the purchase text at full alpha, with
                // a listener for this mapId.
                purchaseButton.setText(isPurchased ? R.string.purchase_complete : R.string.purchase);
                purchaseButton.setEnabled(!isPurchased);
                purchaseButton.setAlpha(isPurchased ? 0.5f : 1.0f);
                purchaseButton.setOnClickListener(
                        isPurchased
                                ? null
                                : new PurchaseClickListener(activity, mapId));
                // The popup is shown after the button is configured, in both cases.
                activity.showPopup();
                break;
            }
        }
    }
}
