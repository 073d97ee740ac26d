// Stand-in for AndroidX ActivityResultCallback.
package androidx.activity.result;

/** Receives the parsed result of a launched request. */
public interface ActivityResultCallback<O> {
    void onActivityResult(O result);
}
