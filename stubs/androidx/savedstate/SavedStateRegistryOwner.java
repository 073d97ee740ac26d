// Stand-in for AndroidX SavedStateRegistryOwner.
package androidx.savedstate;

/** SavedStateRegistryOwner: a lifecycle owner with a saved-state registry. */
public interface SavedStateRegistryOwner extends androidx.lifecycle.LifecycleOwner {
    SavedStateRegistry getSavedStateRegistry();
}
