// Stand-in for the Realtime Database client's NodeUtilities: builds a Node from plain Java values.
package snapshot;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import database.DatabaseException;

public final class NodeUtilities {

    private NodeUtilities() {
    }

    /**
     * NodeFromJSON: maps become children, lists children "0".."n-1"; null values and empty objects are
     * left out; whole numbers become Long, other numbers Double. Priorities are not kept by this store.
     */
    public static Node b(Object value, Node priority) {
        return new Node(tree(value));
    }

    static Object tree(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean
                || value instanceof Long || value instanceof Double) {
            return value;
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float) {
            return ((Float) value).doubleValue();
        }
        TreeMap<String, Object> children = new TreeMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                put(children, String.valueOf(entry.getKey()), entry.getValue());
            }
        } else if (value instanceof List) {
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++) {
                put(children, String.valueOf(i), list.get(i));
            }
        } else {
            throw new DatabaseException("Failed to parse node with class " + value.getClass());
        }
        return children.isEmpty() ? null : children;
    }

    private static void put(TreeMap<String, Object> children, String key, Object value) {
        Object child = tree(value);
        if (child != null) {
            children.put(key, child);
        }
    }
}
