// Stand-in for AndroidX SavedStateRegistry.
package androidx.savedstate;

import android.os.Bundle;

import collections.EntryMap;

/** SavedStateRegistry: providers whose bundles are saved by key, and the state restored for them. */
public final class SavedStateRegistry {
    /** The providers by key */
    public EntryMap<String, SavedStateProvider> components = new EntryMap<>();
    public Bundle restoredState;
    public boolean restored;
    /** False between ON_STOP and the next ON_START */
    public boolean allowingSavingState = true;

    /** SavedStateProvider: the state of one component. */
    public interface SavedStateProvider {
        Bundle saveState();
    }

    public void registerSavedStateProvider(String key, SavedStateProvider provider) {
        if (this.components.putIfAbsent(key, provider) != null) {
            throw new IllegalArgumentException("SavedStateProvider with the given key is already registered");
        }
    }

    /** The bundle restored under key, handed out once. */
    public Bundle consumeRestoredStateForKey(String key) {
        if (!this.restored) {
            throw new IllegalStateException("You can consumeRestoredStateForKey only after super.onCreate of corresponding component");
        }
        if (this.restoredState == null) {
            return null;
        }
        Bundle state = this.restoredState.getBundle(key);
        this.restoredState.remove(key);
        if (this.restoredState.isEmpty()) {
            this.restoredState = null;
        }
        return state;
    }
}
