// Stand-in for AndroidX SavedStateRegistry.
package androidx.savedstate;

import android.os.Bundle;

import collections.EntryMap;

/** SavedStateRegistry: providers whose bundles are saved by key, and the state restored for them. */
public final class a_2 {
    /** mComponents: the providers by key */
    public EntryMap<String, b_2> a = new EntryMap<>();
    /** mRestoredState */
    public Bundle b;
    /** mRestored */
    public boolean c;
    /** mAllowingSavingState: false between ON_STOP and the next ON_START */
    public boolean d = true;

    /** SavedStateProvider: the state of one component. */
    public interface b_2 {
        /** saveState */
        Bundle a();
    }

    /** registerSavedStateProvider */
    public void registerSavedStateProvider(String key, b_2 provider) {
        if (this.a.putIfAbsent(key, provider) != null) {
            throw new IllegalArgumentException("SavedStateProvider with the given key is already registered");
        }
    }

    /** consumeRestoredStateForKey: the bundle restored under key, handed out once. */
    public Bundle consumeRestoredStateForKey(String key) {
        if (!this.c) {
            throw new IllegalStateException("You can consumeRestoredStateForKey only after super.onCreate of corresponding component");
        }
        if (this.b == null) {
            return null;
        }
        Bundle state = this.b.getBundle(key);
        this.b.remove(key);
        if (this.b.isEmpty()) {
            this.b = null;
        }
        return state;
    }
}
