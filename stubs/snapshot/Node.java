// Stand-in for the Realtime Database client's Node: an immutable tree value. Inside, an object is a
// TreeMap of non-empty children and a leaf is a Long, Double, Boolean or String; an empty node is null.
package snapshot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public final class Node {

    public final Object tree;

    public Node(Object tree) {
        this.tree = tree;
    }

    /**
     * getValue, as the client gives it: objects as HashMap, objects whose keys are all integers with the
     * largest under twice their count as ArrayList (null in the holes), leaves as they are, empty as null.
     */
    public Object getValue() {
        return plain(this.tree);
    }

    private static Object plain(Object tree) {
        if (!(tree instanceof TreeMap)) {
            return tree;
        }
        Map<?, ?> children = (Map<?, ?>) tree;
        int max = -1;
        for (Object key : children.keySet()) {
            String k = (String) key;
            if (!k.matches("0|[1-9][0-9]{0,8}")) {
                max = Integer.MAX_VALUE;
                break;
            }
            max = Math.max(max, Integer.parseInt(k));
        }
        if (max < 2 * children.size()) {
            ArrayList<Object> list = new ArrayList<>();
            for (int i = 0; i <= max; i++) {
                list.add(plain(children.get(String.valueOf(i))));
            }
            return list;
        }
        HashMap<String, Object> map = new HashMap<>();
        for (Map.Entry<?, ?> entry : children.entrySet()) {
            map.put((String) entry.getKey(), plain(entry.getValue()));
        }
        return map;
    }
}
