/*
 * Connects a SavedStateRegistry to its owner's lifecycle. performRestore must run once, while the
 * lifecycle is still INITIALIZED, and loads the registry's earlier state from the incoming Bundle
 * under a fixed key. performSave writes state back under that same key. The two calls share the
 * registry's restored flag and restoredState.
 */
package androidx.savedstate;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;

import collections.EntryMap;

import java.util.Map;

public final class SavedStateRegistryController {

    public final SavedStateRegistryOwner owner;
    public final SavedStateRegistry registry;

    public SavedStateRegistryController(final SavedStateRegistryOwner owner) {
        this.owner = owner;
        registry = new SavedStateRegistry();
    }

    public void performRestore(final Bundle savedState) {
        final Lifecycle lifecycle = owner.getLifecycle();
        // Restoring is allowed only in INITIALIZED; any later state throws before any observer is
        // added.
        if (lifecycle.getCurrentState() != Lifecycle.State.INITIALIZED) {
            throw new IllegalStateException("Restarter must be created only during "
                    + "owner's initialization stage");
        }
        lifecycle.addObserver(new Recreator(owner));
        // A second call throws here, so restoredState is read from a Bundle at most once per
        // registry.
        if (registry.restored) {
            throw new IllegalStateException("SavedStateRegistry was already restored.");
        }
        if (savedState != null) {
            // A null savedState leaves restoredState unchanged, and a Bundle without the key gives
            // null.
            registry.restoredState = savedState.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key");
        }
        lifecycle.addObserver(new SavedStateRegistry$1(registry));
        registry.restored = true;
    }

    public void performSave(final Bundle outBundle) {
        final Bundle components = new Bundle();
        // Restored entries are copied first, so a provider registered under the same key
        // overwrites its stale value in the loop below.
        final Bundle restored = registry.restoredState;
        if (restored != null) {
            components.putAll(restored);
        }
        final EntryMap.EntryIterator iterator = registry.components.entryIterator();
        while (iterator.hasNext()) {
            final Map.Entry entry = iterator.next();
            // Each provider's saveState runs now, at save time, and its result replaces any
            // restored entry with that key.
            components.putBundle((String) entry.getKey(), ((SavedStateRegistry.SavedStateProvider) entry.getValue()).saveState());
        }
        outBundle.putBundle("androidx.lifecycle.BundlableSavedStateRegistry.key", components);
    }
}
