/*
 * Reads and writes a map's custom pins as one JSON file obtained from AppFiles under the key
 * "custom". Two layouts exist: the current one carries "version" and "timestamp" next to the
 * "custom" array, and the legacy one has only the array, with coordinates offset by a fixed
 * amount. load returns the save time together with the pins; when a file is legacy, empty, missing
 * or unreadable it hands off to loadLegacy and reports -1 as the timestamp. save always writes the
 * current layout, and saveLegacy writes the array alone.
 */
package app.markers;

import android.content.Context;
import android.util.Pair;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.InputStream;
import java.util.HashSet;
import java.util.NoSuchElementException;
import java.util.Scanner;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.storage.AppFiles;

public class CustomMarkerStore {
    public static final int DEFAULT_VERSION = 0;

    /**
     * The current layout is recognised only when both "version" and "timestamp" are present; the
     * version value itself is never checked. A single malformed pin is logged and skipped rather
     * than failing the whole load.
     */
    public static Pair<Long, Set<CustomMarker>> load(Context c, String mapName) {
        Set<CustomMarker> result = new HashSet<>();
        try {
            File f = AppFiles.getFile(c, mapName, "custom");
            try (InputStream fin = new FileInputStream(f)) {
                // Using the end-of-input delimiter makes next() return the whole file as one
                // token. An empty file throws NoSuchElementException, which is caught below.
                Scanner scanner = new Scanner(fin).useDelimiter("\\Z");
                JSONObject in = new JSONObject(scanner.next());
                if (in.has("version") && in.has("timestamp")) {
                    long timestamp = in.getLong("timestamp");
                    JSONArray as = in.getJSONArray("custom");
                    for (int i = 0; i < as.length(); i++) {
                        try {
                            JSONObject o = as.getJSONObject(i);
                            // Pins at an already-seen position collapse into one entry because
                            // equality uses the coordinates alone.
                            result.add(new CustomMarker(o));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    return new Pair<>(timestamp, result);
                } else {
                    // No version or timestamp: load as the legacy format.
                    return new Pair<>(-1L, loadLegacy(c, mapName));
                }
            }
        } catch (NoSuchElementException | FileNotFoundException ignored) {
            // Empty or missing file.
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached after a missing, empty or failed read; loadLegacy opens the same file again and
        // returns an empty set if it also fails.
        return new Pair<>(-1L, loadLegacy(c, mapName));
    }

    /**
     * Reads the same file as load but takes the array without looking for a version, so it must
     * only be used on files known to be legacy.
     */
    public static Set<CustomMarker> loadLegacy(Context c, String mapName) {
        Set<CustomMarker> result = new HashSet<>();
        try {
            File f = AppFiles.getFile(c, mapName, "custom");
            try (InputStream fin = new FileInputStream(f)) {
                Scanner scanner = new Scanner(fin).useDelimiter("\\Z");
                JSONObject in = new JSONObject(scanner.next());
                JSONArray as = in.getJSONArray("custom");
                for (int i = 0; i < as.length(); i++) {
                    try {
                        JSONObject o = as.getJSONObject(i);
                        // Shift coordinates from the legacy format.
                        o.put("x", o.getInt("x") - 2982);
                        o.put("y", o.getInt("y") - 1261);
                        result.add(new CustomMarker(o));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (NoSuchElementException | FileNotFoundException ignored) {
            // Empty or missing file.
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Writes no version or timestamp, so load will later read this file through loadLegacy.
     */
    public static void saveLegacy(Context c, String mapName, Set<CustomMarker> markers) {
        File f = AppFiles.getFile(c, mapName, "custom");
        try (BufferedWriter writer = new BufferedWriter(new FileWriter(f))) {
            JSONArray all = new JSONArray();
            for (CustomMarker marker : markers) {
                JSONObject o = marker.toJson();
                if (o != null)
                    all.put(o);
            }
            JSONObject out = new JSONObject();
            out.put("custom", all);
            writer.write(out.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * FileWriter truncates the file before the new JSON is written.
     */
    public static void save(Context c, String mapName, Set<CustomMarker> markers) {
        File f = AppFiles.getFile(c, mapName, "custom");
        try (BufferedWriter writer = new BufferedWriter(new FileWriter(f))) {
            JSONArray all = new JSONArray();
            for (CustomMarker marker : markers) {
                JSONObject o = marker.toJson();
                if (o != null)
                    all.put(o);
            }
            JSONObject out = new JSONObject();
            out.put("custom", all);
            // Writing version and timestamp is what lets load pick the current layout and return
            // this time instead of -1.
            out.put("version", 4);
            out.put("timestamp", System.currentTimeMillis());
            writer.write(out.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
