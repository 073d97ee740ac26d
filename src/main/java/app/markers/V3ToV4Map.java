/*
 * Maps old-style integer point ids to new long ids, using the "old:new" lines of the v3_v4.dat
 * asset. One lazily built shared instance serves lookups for single ids and for whole sets.
 */
package app.markers;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class V3ToV4Map {
    public static V3ToV4Map instance;
    public final Map<Integer, Long> v3ToV4;

    public V3ToV4Map(Context c) {
        v3ToV4 = new HashMap<>();
        // Any bad line aborts loading at that point, because the catch is outside the loop; pairs
        // read before it stay in the map.
        try (InputStream in = c.getAssets().open("v3_v4.dat")) {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(in))) {
                while (reader.ready()) {
                    String[] parts = reader.readLine().split(":");
                    v3ToV4.put(Integer.parseInt(parts[0]), Long.parseLong(parts[1]));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static V3ToV4Map getInstance(Context c) {
        if (instance == null)
            instance = new V3ToV4Map(c);
        return instance;
    }

    /**
     * Returns -1 for an id with no mapping.
     */
    public long getV4Id(int id) {
        if (!v3ToV4.containsKey(id))
            return -1;
        return v3ToV4.get(id);
    }

    /**
     * Ids without a mapping are dropped, and old ids that map to the same new id collapse into one
     * entry.
     */
    public Set<Long> toV4Ids(Set<Integer> V3Ids) {
        Set<Long> ids = new HashSet<>();
        for (int n : V3Ids)
            if (v3ToV4.containsKey(n))
                ids.add(v3ToV4.get(n));
        return ids;
    }
}
