// Stand-in for AndroidX Recreator.
package androidx.savedstate;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;

/**
 * Recreator: at the owner's ON_CREATE, recreates the components that asked (under the restarter
 * key of the restored state) to be rebuilt with their owner, then stops observing.
 */
public final class Recreator implements LifecycleEventObserver {
    private final SavedStateRegistryOwner owner;

    /** SavedStateRegistry.AutoRecreated: a class with a no-arg constructor rebuilt after recreation. */
    public interface AutoRecreated {
        void onRecreated(SavedStateRegistryOwner owner);
    }

    public Recreator(SavedStateRegistryOwner owner) {
        this.owner = owner;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event != Lifecycle.Event.ON_CREATE) {
            throw new AssertionError("Next event must be ON_CREATE");
        }
        source.getLifecycle().removeObserver(this);
        Bundle bundle = this.owner.getSavedStateRegistry().consumeRestoredStateForKey("androidx.savedstate.Restarter");
        ArrayList<String> classes = bundle == null ? null : bundle.getStringArrayList("classes_to_restore");
        if (classes == null) {
            return;
        }
        for (String name : classes) {
            try {
                ((AutoRecreated) Class.forName(name).getDeclaredConstructor().newInstance()).onRecreated(this.owner);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Failed to instantiate " + name, e);
            }
        }
    }
}
