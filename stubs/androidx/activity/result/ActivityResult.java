// Stand-in for AndroidX ActivityResult.
package androidx.activity.result;

import android.content.Intent;

/** The result code and data an activity answered with. */
public final class ActivityResult {
    public final int resultCode;
    public final Intent data;

    public ActivityResult(int resultCode, Intent data) {
        this.resultCode = resultCode;
        this.data = data;
    }
}
