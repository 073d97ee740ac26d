// Stand-in for Mobile Ads' logger.
package m0;

import android.util.Log;

public final class f_2 {

    private f_2() {
    }

    /** info */
    public static void l(String message) {
        Log.i("Ads", message);
    }

    /** error */
    public static void p(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
