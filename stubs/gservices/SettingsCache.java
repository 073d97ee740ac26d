// Stand-in for the Gservices settings cache: the provider's addresses and the process-wide cache of its values.
package gservices;

import android.net.Uri;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class SettingsCache {
    /** Per-key queries: the key goes in as the selection argument, column 1 is the value. */
    public static final Uri CONTENT_URI = Uri.parse("content://com.google.android.gsf.gservices");
    /** Bulk queries: the prefixes go in as selection arguments, rows are (key, value). */
    public static final Uri PREFIX_URI = Uri.parse("content://com.google.android.gsf.gservices/prefix");
    /** Keys with these prefixes are loaded in bulk once. */
    public static final String[] PREFIXES = {"ads:"};

    public static final AtomicBoolean invalidated = new AtomicBoolean();
    public static HashMap<String, String> values;
    public static Object version;
    public static boolean preloaded;
    public static final HashMap<String, Boolean> parsedBooleans = new HashMap<>();
    public static final HashMap<String, Integer> parsedInts = new HashMap<>();
    public static final HashMap<String, Long> parsedLongs = new HashMap<>();
    public static final HashMap<String, Float> parsedFloats = new HashMap<>();

    private SettingsCache() {
    }

    /** Stores a looked-up value unless the cache was reset since version was taken. */
    public static void cache(Object version, String key, String value) {
        synchronized (SettingsCache.class) {
            if (version == SettingsCache.version) {
                values.put(key, value);
            }
        }
    }
}
