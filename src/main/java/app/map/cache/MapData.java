/*
 * Builds one shared, lazily created cache of map metadata from app assets and answers static
 * lookups from it. The constructor reads tile and zoom dimensions from a text file. It then walks
 * the en-us label tree to index top-level parent-child links and decode per-label icons, and
 * groups map points by label id. Label names are filled in later by getLabelName for whichever
 * locale the device reports, and source records the locale they were last loaded for. Every static
 * accessor goes through getInstance, so the first call of any of them pays the full asset-loading
 * cost.
 */
package app.map.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.util.Log;

import app.markers.MapPoint;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapData {
    /**
     * The shown code assigns this only in getInstance, and only while it is still null, so later
     * asset changes are not picked up.
     */
    public static MapData instance;
    /**
     * Locale whose names were last loaded into names; it is null until the first getLabelName
     * call, so that first call always loads.
     */
    public SupportedLocale source;

    // 有子類別
    public final Map<Long, Set<Long>> childrenByParent = new HashMap<>();
    // 有點位
    public final Map<Long, Set<MapPoint>> pointsByLabel = new HashMap<>();
    // 有圖示
    public final Map<Long, Bitmap> icons = new HashMap<>();
    // 名稱
    public final Map<Long, String> names = new HashMap<>();
    /**
     * Filled from map/dim.txt by the constructor; if reading or parsing fails partway, fields not
     * yet assigned keep 0 or null, since the exception is only printed.
     */
    public int tileSize;
    public Point originPoint;
    public Point sizePoint;
    public int maxZoom;

    /**
     * Constructs the instance with the given context on first use; later calls ignore their
     * context argument.
     */
    public static MapData getInstance(Context appCtx) {
        if (MapData.instance == null) {
            MapData.instance = new MapData(appCtx);
        }
        return MapData.instance;
    }

    /**
     * Returns a copy of the parent's direct child ids, or an empty set for a label with no
     * children or one never indexed, so callers may modify the result without touching the cache.
     */
    public static Set<Long> getChildIds(Context appCtx, long parentId) {
        Set<Long> childIds = MapData.getInstance(appCtx).childrenByParent.get(parentId);
        return childIds != null ? new HashSet<>(childIds) : new HashSet<>();
    }

    /**
     * Same copy-or-empty contract as getChildIds; the set is new, but the MapPoint objects in it
     * are the cached ones.
     */
    public static Set<MapPoint> getPoints(Context appCtx, long labelId) {
        Set<MapPoint> points = MapData.getInstance(appCtx).pointsByLabel.get(labelId);
        return points != null ? new HashSet<>(points) : new HashSet<>();
    }

    /**
     * Linear scan over a fresh copy of the label's points; an unknown label yields false.
     */
    public static boolean hasPoint(Context appCtx, long labelId, long id) {
        for (MapPoint point : MapData.getPoints(appCtx, labelId)) {
            if (point.id == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reloads names only when the detected locale differs from source, then looks the id up; an id
     * absent from the loaded tree gives null.
     */
    public static String getLabelName(Context appCtx, long labelId) {
        MapData mapData = MapData.getInstance(appCtx);
        SupportedLocale locale = SupportedLocale.detect(appCtx);
        // Names from a previous locale are not cleared: ids present in the new tree are
        // overwritten, and ids absent from it keep the old text.
        if (mapData.source != locale) {
            // 初始化名稱
            try (InputStream iStream = appCtx.getAssets().open(
                    "json/" + locale.tag + "/label_tree.json")) {
                JSONObject jsonObject = new JSONObject(
                        new Scanner(iStream).useDelimiter("\\Z").next());
                JSONArray labels = jsonObject.getJSONArray("tree");
                for (int i = 0; i < labels.length(); i++) {
                    mapData.indexNames(labels.getJSONObject(i));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Set even when loading failed, so a failed locale is not retried until the detected
        // locale changes.
        mapData.source = locale;
        return mapData.names.get(labelId);
    }

    public static Bitmap getIcon(Context appCtx, long labelId) {
        return MapData.getInstance(appCtx).icons.get(labelId);
    }

    public static Point getOrigin(Context appCtx) {
        // Returns a copy so callers cannot move the cached origin.
        return new Point(MapData.getInstance(appCtx).originPoint);
    }

    public final List<JSONObject> getChildren(JSONObject node) throws JSONException {
        // A node without a children key gives an empty list, which ends the recursion in loadIcons
        // and indexNames.
        if (!node.has("children")) return new ArrayList<>();
        JSONArray children = node.getJSONArray("children");
        List<JSONObject> values = new ArrayList<>(children.length());
        for (int i = 0; i < children.length(); i++) {
            values.add(children.getJSONObject(i));
        }
        return values;
    }

    /**
     * Decodes icon/<id>.png for this node and then each descendant, depth first. A missing file
     * leaves no entry, so getIcon returns null; BitmapFactory returns null for undecodable data,
     * and that null is stored as the value.
     */
    public final void loadIcons(Context appCtx, JSONObject node) throws JSONException {
        long labelId = node.getLong("id");
        try (InputStream iStream = appCtx.getAssets().open(
                "icon/" + labelId + ".png")) {
            Bitmap icon = BitmapFactory.decodeStream(iStream);
            icons.put(labelId, icon);
        } catch (Exception ex) {
            // Do nothing
        }
        for (JSONObject child : getChildren(node)) {
            loadIcons(appCtx, child);
        }
    }

    /**
     * Records only this node's direct children and does not recurse; the constructor calls it for
     * top-level nodes only, so deeper levels get no entry. A node without children gets no entry
     * rather than an empty set. The warning fires when a child id is already a key, meaning it was
     * already recorded as a parent.
     */
    public final void indexChildren(JSONObject node) throws JSONException {
        Set<Long> children = new HashSet<>();
        for (JSONObject child : getChildren(node)) {
            long childId = child.getLong("id");
            if (childrenByParent.containsKey(childId)) {
                Log.w("a", "Child label id " + childId + " already exists as parent.");
            }
            children.add(childId);
        }

        if (!children.isEmpty()) {
            long parentId = node.getLong("id");
            childrenByParent.put(parentId, children);
        }
    }

    /**
     * Recursively maps every id in the subtree to its name; a repeated id keeps the name visited
     * last.
     */
    public final void indexNames(JSONObject node) throws JSONException {
        long labelId = node.getLong("id");
        String name = node.getString("name");
        names.put(labelId, name);

        for (JSONObject child : getChildren(node)) {
            indexNames(child);
        }
    }

    public MapData(Context appCtx) {
        try (InputStream iStream = appCtx.getAssets().open("map/dim.txt")) {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(iStream))) {
                // dim.txt is read as six lines in fixed order: tile size, min x,y, origin x,y,
                // size x,y, max x,y, max zoom. The min and max points are parsed but not kept.
                this.tileSize = Integer.parseInt(reader.readLine());

                String[] values;
                values = reader.readLine().split(",");
                Point minPoint = new Point(
                        Integer.parseInt(values[0]),
                        Integer.parseInt(values[1]));

                values = reader.readLine().split(",");
                this.originPoint = new Point(
                        Integer.parseInt(values[0]),
                        Integer.parseInt(values[1]));

                values = reader.readLine().split(",");
                this.sizePoint = new Point(
                        Integer.parseInt(values[0]),
                        Integer.parseInt(values[1]));

                values = reader.readLine().split(",");
                Point maxPoint = new Point(
                        Integer.parseInt(values[0]),
                        Integer.parseInt(values[1]));

                this.maxZoom = Integer.parseInt(reader.readLine());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The hierarchy and icons always come from the en-us tree, whatever the device locale;
        // only names follow the locale.
        try (InputStream iStream = appCtx.getAssets().open("json/en-us/label_tree.json")) {
            JSONObject jsonObject = new JSONObject(
                    new Scanner(iStream).useDelimiter("\\Z").next());
            JSONArray labels = jsonObject.getJSONArray("tree");
            for (int i = 0; i < labels.length(); i++) {
                JSONObject label = labels.getJSONObject(i);
                indexChildren(label);
                // 初始化圖示
                loadIcons(appCtx, label);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try (InputStream iStream = appCtx.getAssets().open("json/point_list.json")) {
            JSONObject jsonObject = new JSONObject(
                    new Scanner(iStream).useDelimiter("\\Z").next());
            JSONArray points = jsonObject.getJSONArray("point_list");
            for (int i = 0; i < points.length(); i++) {
                JSONObject point = points.getJSONObject(i);
                long labelId = point.getLong("label_id");
                long pointId = point.getLong("id");
                // Math.round followed by an int cast, so for example 12.5 becomes 13 and -12.5
                // becomes -12.
                int x = (int) Math.round(point.getDouble("x_pos"));
                int y = (int) Math.round(point.getDouble("y_pos"));
                // An exception on any entry stops the loop, and points already added stay in the
                // map.
                if (!pointsByLabel.containsKey(labelId)) {
                    pointsByLabel.put(labelId, new HashSet<>());
                }
                pointsByLabel.get(labelId).add(new MapPoint(pointId, labelId, x, y));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
