// Stand-in for AndroidX ActivityResultLauncher.
package androidx.activity.result;

import android.app.ActivityOptions;

/** ActivityResultLauncher: starts the registered contract's request. */
public abstract class c_2<I> {
    /** launch: starts the request for input; the result goes to the registered callback. */
    public abstract void a(I input, ActivityOptions options);
}
