package androidx.savedstate;

import android.os.Bundle;

import androidx.lifecycle.d_2;
import androidx.lifecycle.h_2;

import collections.EntryMap;

import java.util.Map;

/**
 * Links one owner's lifecycle to its saved-state registry. Restoring happens once, during owner
 * initialization. Saving writes every registered provider under a single bundle key.
 */
public final class b_2 {

    public final c_2 a;
    public final a_2 b;

    public b_2(final c_2 owner) {
        a = owner;
        b = new a_2();
    }

    public void a(final Bundle savedState) {
        final d_2 lifecycle = a.a();
        // Restoring is allowed only while the lifecycle is still INITIALIZED. Any later call
        // throws before anything is registered.
        if (((h_2) lifecycle).b != d_2.c_2.INITIALIZED) {
            throw new IllegalStateException("Restarter must be created only during "
                    + "owner's initialization stage");
        }
        lifecycle.a(new Recreator(a));
        final a_2 registry = b;
        // A registry restores at most once, so a second call throws here.
        if (registry.c) {
            throw new IllegalStateException("SavedStateRegistry was already restored.");
        }
        // With no saved state, the registry's restored bundle keeps its previous value.
        if (savedState != null) {
            registry.b = savedState.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key");
        }
        lifecycle.a(new SavedStateRegistry$1(registry));
        registry.c = true;
    }

    public void b(final Bundle outBundle) {
        final a_2 registry = b;
        final Bundle components = new Bundle();
        final Bundle restored = registry.b;
        // Restored entries that no provider claimed are carried into the next save. A provider
        // registered under the same key overwrites them, because providers are written afterwards.
        if (restored != null) {
            components.putAll(restored);
        }
        final EntryMap.EntryIterator iterator = registry.a.entryIterator();
        while (iterator.hasNext()) {
            final Map.Entry entry = (Map.Entry) iterator.next();
            components.putBundle((String) entry.getKey(), ((a_2.b_2) entry.getValue()).a());
        }
        outBundle.putBundle("androidx.lifecycle.BundlableSavedStateRegistry.key", components);
    }
}
