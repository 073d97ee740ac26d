// Stand-in for AndroidX ActivityResultCallback.
package androidx.activity.result;

/** Receives the parsed result of a launched request. */
public interface ActivityResultCallback<O> {
    /** onActivityResult */
    void a(O result);
}
