package app.map.cache;

import android.content.Context;

import app.attrs.PrefsProvider;

public class FilterPrefs {
    public static final int DEFAULT_FLAGS;

    static {
        DEFAULT_FLAGS = 0;
    }

    private static final String PREF_KEY_PREFIX = "filter_v4_";

    public static boolean isFilterEnabled(Context context, long filterId) {
        // Only filters 2 and 3 are enabled by default.
        boolean defaultValue = (int) filterId == 2 || (int) filterId == 3;
        // Search current filter state by its unique ID.
        return PrefsProvider.get(context).getBoolean(KeyBuilder.concat(PREF_KEY_PREFIX, filterId), defaultValue);
    }
}
