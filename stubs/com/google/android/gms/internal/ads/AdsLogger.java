// Stand-in for Mobile Ads' logger.
package com.google.android.gms.internal.ads;

import android.util.Log;

/**
 * Logs under tag Ads unconditionally; the SDK checks Log.isLoggable first.
 */
public final class AdsLogger {

    private AdsLogger() {
    }

    public static void info(String message) {
        Log.i("Ads", message);
    }

    public static void error(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
