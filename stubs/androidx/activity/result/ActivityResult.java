// Stand-in for AndroidX ActivityResult.
package androidx.activity.result;

import android.content.Intent;

/** The result code and data an activity answered with. */
public final class ActivityResult {
    /** resultCode */
    public final int k;
    /** data */
    public final Intent l;

    public ActivityResult(int resultCode, Intent data) {
        this.k = resultCode;
        this.l = data;
    }
}
