// Stand-in for Mobile Ads' flags: every flag reads its default.
package i4;

import android.content.Context;

public class qo {
    /** whether the init functionality is available */
    public static final lo<Boolean> i3 = new lo<>(Boolean.TRUE);

    /** initialize the flags for a context */
    public static void a(Context context) {
    }

    /** read a flag */
    public <T> T a(lo<T> flag) {
        return flag.defaultValue;
    }
}
