// Stand-in for AndroidX LifecycleEventObserver.
package androidx.lifecycle;

/** Told of every lifecycle event of the owner it observes. */
public interface LifecycleEventObserver {
    void onStateChanged(g_2 source, d_2.Event event);
}
