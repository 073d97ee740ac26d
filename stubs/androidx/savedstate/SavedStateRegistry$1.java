// Stand-in for AndroidX SavedStateRegistry's lifecycle observer (an anonymous class there, named by its binary name here).
package androidx.savedstate;

import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.d_2;
import androidx.lifecycle.g_2;

/** Allows saving state from ON_START and stops it at ON_STOP. */
public final class SavedStateRegistry$1 implements LifecycleEventObserver {
    private final a_2 registry;

    public SavedStateRegistry$1(a_2 registry) {
        this.registry = registry;
    }

    @Override
    public void onStateChanged(g_2 source, d_2.Event event) {
        if (event == d_2.Event.ON_START) {
            this.registry.d = true;
        } else if (event == d_2.Event.ON_STOP) {
            this.registry.d = false;
        }
    }
}
