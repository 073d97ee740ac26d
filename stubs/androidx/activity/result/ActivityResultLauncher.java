// Stand-in for AndroidX ActivityResultLauncher.
package androidx.activity.result;

import android.app.ActivityOptions;

/** ActivityResultLauncher: starts the registered contract's request. */
public abstract class ActivityResultLauncher<I> {
    /** Starts the request for input; the result goes to the registered callback. */
    public abstract void launch(I input, ActivityOptions options);
}
