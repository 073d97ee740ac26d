// Stand-in for Mobile Ads' flags: every flag reads its default.
package com.google.android.gms.internal.ads;

import android.content.Context;

public class Flags {
    /** Whether the init functionality is available */
    public static final Flag<Boolean> INIT_FUNCTIONALITY = new Flag<>(Boolean.TRUE);

    /** Initializes the flags for a context */
    public static void initialize(Context context) {
    }

    public <T> T read(Flag<T> flag) {
        return flag.defaultValue;
    }
}
