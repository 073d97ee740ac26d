package app.map.cache;

/** Joins a key prefix and a numeric id. */
public final class KeyBuilder {
    /**
     * Example: "filter_v4_" and 7 give "filter_v4_7".
     */
    public static String concat(String prefix, long id) {
        return prefix + id;
    }
}
