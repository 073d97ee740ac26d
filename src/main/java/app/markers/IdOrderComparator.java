/*
 * Orders Long ids by their position in a fixed priority list. Ids not on the list sort after all
 * listed ids, in ascending numeric order. One shared instance is created lazily and builds a map
 * from id to position once.
 */
package app.markers;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class IdOrderComparator implements Comparator<Long> {

    /**
     * An entry's index is its rank, so moving an entry changes where it sorts; no id appears
     * twice.
     */
    public static final long[] idOrder = new long[] {
            1L,
            10L,
            60L,
            11L,
            173L,
            113L,
            50L,
            12L,
            131L,
            86L,
            51L,
            14L,
            186L,
            110L,
            170L,
            143L,
            5L, // Anemoculus
            6L, // Geoculus
            194L,
            8L, // Shrine
            9L, // Shrine
            212L,
            141L, // Crimson Agate
            182L,
            85L, // Viewpoint
            18L, // Seelie
            148L, // Seelie
            205L,
            17L, // Common Chest
            44L, // Exquisite Chest
            45L, // Precious Chest
            46L // Luxurious Chest
    };

    /**
     * Lazily created and unsynchronized, so concurrent first calls may build separate but
     * equivalent instances.
     */
    public static IdOrderComparator instance;
    public final Map<Long, Integer> rank;
    
    public IdOrderComparator() {
        rank = new HashMap<>();
        for (int i = 0; i < idOrder.length; i++)
            rank.put(idOrder[i], i);
    }

    public static IdOrderComparator getInstance() {
        if (instance == null)
            instance = new IdOrderComparator();
        return instance;
    }

    /**
     * Example: compare(5, 1) compares ranks 16 and 0 and returns a positive value, so 1 sorts
     * first. compare(2, 46) returns 1 because only 46 is ranked. compare(2, 3) falls through to
     * numeric order and returns -1.
     */
    @Override
    public int compare(Long a, Long b) {
        // Put non-ranked items at the end in id order.
        if (rank.containsKey(a) && rank.containsKey(b))
            return Integer.compare(rank.get(a), rank.get(b));
        if (rank.containsKey(a))
            return -1;
        if (rank.containsKey(b))
            return 1;
        return Long.compare(a, b);
    }
}
