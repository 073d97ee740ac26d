/*
 * Persists, for each map and tracked point type, the set of visited point ids. The current file is
 * keyed by the numeric type id and holds the "MC" magic, a version byte, an 8-byte timestamp and
 * then 8-byte ids. When that file is missing or lacks the magic, loadVisited falls back to older
 * files keyed by the type's name. These hold either the magic, a version byte and 4-byte ints, or
 * a bitfield read with an order asset. Old ids are converted through V3ToV4Map, and the timestamp
 * is then -1. setVisited loads, edits and saves, so the first edit rewrites the type in the
 * current format.
 */
package app.markers;

import android.content.Context;
import android.util.Pair;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;

import app.map.cache.MapData;
import app.map.cache.PremiumChecker;
import app.storage.AppFiles;

public class VisitedStore {
    /**
     * Values are the legacy file and asset names; 8 and 9 both map to "shrine" and 18 and 148 both
     * map to "seelie", so each pair reads the same legacy file.
     */
    public static final Map<Long, String> POINT_TYPES = new HashMap<Long, String>() {{
        put(5L, "anemoculus");
        put(6L, "geoculus");
        put(8L, "shrine");
        put(9L, "shrine");
        put(141L, "crimson_agate");
        put(17L, "common_chest");
        put(44L, "exquisite_chest");
        put(45L, "precious_chest");
        put(46L, "luxurious_chest");
        put(18L, "seelie");
        put(148L, "seelie");
        put(85L, "viewpoint");
    }};
    /**
     * Together with secondaryIds, defines which type ids isTracked and allIds accept.
     */
    public static final long[] primaryIds = new long[] {5, 6, 194, 8, 9, 212, 141, 85};
    public static final long[] secondaryIds = new long[] {17, 44, 45, 46, 18, 148, 205, 182};
    /**
     * Two bytes that mark files written in the magic-prefixed formats.
     */
    public static final byte[] MAGIC = "MC".getBytes();

    public static Set<Long> allIds() {
        Set<Long> ids = new HashSet<>();
        for (long l : primaryIds)
            ids.add(l);
        for (long l : secondaryIds)
            ids.add(l);
        return ids;
    }

    /**
     * Example: with 3 visited out of 10 points of the type, this returns "3/10"; the visited count
     * is 0 for a null map or an untracked type.
     */
    public static String progressText(Context c, String mapName, long id) {
        return countVisited(c, mapName, id) + "/" + MapData.getPoints(c, id).size();
    }

    public static int countVisited(Context c, String mapName, long id) {
        if (mapName == null)
            return 0;
        if (!isTracked(id))
            return 0;
        return loadVisited(c, mapName, id).second.size();
    }

    /**
     * Layout: magic, version byte 4, big-endian timestamp, then each id as a big-endian long. Two
     * ids give 2 + 1 + 8 + 16 = 27 bytes.
     */
    public static void saveVisited(Context c, String mapName, long id, Set<Long> visited) {
        File file = AppFiles.getFile(c, mapName, String.valueOf(id));
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(MAGIC);
            out.write(4);
            long timestamp = System.currentTimeMillis();
            int premiumState = PremiumChecker.DEFAULT_FLAGS;
            ByteBuffer time = ByteBuffer.allocate(Long.BYTES);
            time.putLong(timestamp);
            out.write(time.array());
            // Sized exactly for the set, so every slot is filled before the array is written.
            ByteBuffer idBytes = ByteBuffer.allocate(visited.size() * Long.BYTES);
            for (long num : visited) {
                idBytes.putLong(num);
            }
            out.write(idBytes.array());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Set<Long> idsForName(String name) {
        Set<Long> targets = new HashSet<>();
        for (long id : POINT_TYPES.keySet()) {
            if (POINT_TYPES.get(id).equals(name)) {
                targets.add(id);
            }
        }
        return targets;
    }

    public static boolean isTracked(long id) {
        for (long l : primaryIds)
            if (l == id)
                return true;
        for (long l : secondaryIds)
            if (l == id)
                return true;
        return false;
    }

    /**
     * Always returns a mutable set, which setVisited relies on when it edits the result in place.
     */
    public static Pair<Long, Set<Long>> loadVisited(Context c, String mapName, long id) {
        File file = AppFiles.getFile(c, mapName, String.valueOf(id));
        if (!file.exists()) {
            // Fall back to the legacy data, converted to V4 ids.
            return new Pair<>(-1L, V3ToV4Map.getInstance(c).toV4Ids(
                    readVisitedInts(c, mapName, id)));
        }

        Set<Long> data = new HashSet<>();

        try (InputStream in = new FileInputStream(file)) {
            byte[] magicBuffer = new byte[MAGIC.length];
            // A short read, as with a file under two bytes, is treated like a missing magic and
            // falls back to legacy data.
            if (in.read(magicBuffer) == magicBuffer.length
                    && Arrays.equals(magicBuffer, MAGIC)) {

                // The version byte is read only to advance past it; its value does not change
                // parsing.
                int version = in.read();

                byte[] timeBuffer = new byte[Long.BYTES];
                in.read(timeBuffer);
                ByteBuffer time = ByteBuffer.wrap(timeBuffer);
                long timestamp = time.getLong();

                byte[] idBuffer = new byte[Long.BYTES];
                // Reads ids until fewer than eight bytes remain, so a trailing partial id is
                // ignored.
                while (in.read(idBuffer) == idBuffer.length) {
                    ByteBuffer idField = ByteBuffer.wrap(idBuffer);
                    data.add(idField.getLong());
                }
                return new Pair<>(timestamp, data);
            } else {
                // No magic header: fall back to the legacy data, converted to V4 ids.
                return new Pair<>(-1L, V3ToV4Map.getInstance(c).toV4Ids(
                        readVisitedInts(c, mapName, id)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new Pair<>(-1L, V3ToV4Map.getInstance(c).toV4Ids(
                readVisitedInts(c, mapName, id)));
    }

    /**
     * Reads the legacy file named by POINT_TYPES: magic, one version byte, then 4-byte big-endian
     * ints. A file without the magic is handed to readV1Compat, which reopens it from the start.
     */
    public static Set<Integer> readVisitedInts(Context c, String mapName, long id) {
        Set<Integer> data = new HashSet<>();

        File file = AppFiles.getFile(c, mapName, POINT_TYPES.get(id));
        try (InputStream in = new FileInputStream(file)) {
            byte[] magicBuffer = new byte[MAGIC.length];
            if (in.read(magicBuffer) == magicBuffer.length
                    && Arrays.equals(magicBuffer, MAGIC)) {

                int version = in.read();
                byte[] idBuffer = new byte[Integer.BYTES];
                // Stops at the first short read, dropping any incomplete trailing int.
                while (in.read(idBuffer) == idBuffer.length) {
                    ByteBuffer idField = ByteBuffer.wrap(idBuffer);
                    data.add(idField.getInt());
                }
                return data;
            } else
                return readV1Compat(c, mapName, id);
        } catch (FileNotFoundException ignored) {
            // Missing file.
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new HashSet<>();
    }

    /**
     * Oldest layout: the asset v1compat_<name>.txt lists ids in order, and bit i of the file says
     * whether the i-th listed id is visited. A missing data file or a missing asset yields an
     * empty set.
     */
    public static Set<Integer> readV1Compat(Context c, String mapName, long id) {
        Set<Integer> data = new HashSet<>();

        File file = AppFiles.getFile(c, mapName, POINT_TYPES.get(id));
        try (InputStream in = new FileInputStream(file)) {
            try (InputStream order = c.getAssets().open("v1compat_" + POINT_TYPES.get(id) + ".txt")) {
                List<Integer> idOrder = new ArrayList<>();
                Scanner scanner = new Scanner(order);
                while (scanner.hasNextInt()) {
                    idOrder.add(scanner.nextInt());
                }

                // Each byte of the file holds the visited flags of eight ids, lowest bit first.
                boolean[] bitField = new boolean[idOrder.size()];
                // Advances by eight per byte read, so it is the index of the first flag that the
                // current byte covers.
                int byteCount = 0;
                int b;
                // Stops at end of file or once every listed id has a flag, so any extra bytes are
                // ignored.
                while (byteCount < idOrder.size() && (b = in.read()) >= 0) {
                    int ci = byteCount;
                    for (; ci < byteCount + Byte.SIZE && ci < idOrder.size(); ci++) {
                        // Example: a first byte of binary 00000101 marks the ids at list positions
                        // 0 and 2 as visited.
                        bitField[ci] = (b & 1) != 0;
                        b >>>= 1;
                    }
                    byteCount += 8;
                }
                for (int i = 0; i < idOrder.size(); i++) {
                    if (bitField[i]) {
                        data.add(idOrder.get(i));
                    }
                }
            }
        } catch (FileNotFoundException ignored) {
            // Missing file.
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }

    /**
     * Does nothing for a null map or an untracked type. Adding an id already present, or removing
     * one that is absent, still rewrites the file with a fresh timestamp.
     */
    public static void setVisited(Context c, String mapName, long typeId, long id, boolean visited) {
        if (mapName != null && isTracked(typeId)) {
            Pair<Long, Set<Long>> load = loadVisited(c, mapName, typeId);
            Set<Long> vLoad = load.second;
            if (visited) {
                vLoad.add(id);
            } else {
                vLoad.remove(id);
            }
            saveVisited(c, mapName, typeId, vLoad);
        }
    }
}
