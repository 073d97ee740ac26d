// Stand-in for AndroidX SavedStateRegistryOwner.
package androidx.savedstate;

/** SavedStateRegistryOwner: a lifecycle owner with a saved-state registry. */
public interface c_2 extends androidx.lifecycle.g_2 {
    /** getSavedStateRegistry */
    a_2 getSavedStateRegistry();
}
