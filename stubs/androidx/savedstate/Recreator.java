// Stand-in for AndroidX Recreator.
package androidx.savedstate;

import android.os.Bundle;

import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.d_2;
import androidx.lifecycle.g_2;

import java.util.ArrayList;

/**
 * Recreator: at the owner's ON_CREATE, recreates the components that asked (under the restarter
 * key of the restored state) to be rebuilt with their owner, then stops observing.
 */
public final class Recreator implements LifecycleEventObserver {
    private final c_2 owner;

    /** SavedStateRegistry.AutoRecreated: a class with a no-arg constructor rebuilt after recreation. */
    public interface AutoRecreated {
        void onRecreated(c_2 owner);
    }

    public Recreator(c_2 owner) {
        this.owner = owner;
    }

    @Override
    public void onStateChanged(g_2 source, d_2.Event event) {
        if (event != d_2.Event.ON_CREATE) {
            throw new AssertionError("Next event must be ON_CREATE");
        }
        source.a().removeObserver(this);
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
