// Stand-in for AndroidX LifecycleOwner.
package androidx.lifecycle;

/** LifecycleOwner: something with an Android lifecycle. */
public interface g_2 {
    /** getLifecycle */
    d_2 a();
}
