// Stand-in for AndroidX SavedStateRegistry's lifecycle observer (an anonymous class there, named by its binary name here).
package androidx.savedstate;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/** Allows saving state from ON_START and stops it at ON_STOP. */
public final class SavedStateRegistry$1 implements LifecycleEventObserver {
    private final SavedStateRegistry registry;

    public SavedStateRegistry$1(SavedStateRegistry registry) {
        this.registry = registry;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_START) {
            this.registry.allowingSavingState = true;
        } else if (event == Lifecycle.Event.ON_STOP) {
            this.registry.allowingSavingState = false;
        }
    }
}
