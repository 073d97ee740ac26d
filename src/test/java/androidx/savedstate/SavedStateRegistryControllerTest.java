/*
 * Checks SavedStateRegistryController against an in-test owner with its own LifecycleRegistry:
 * restoring works once and only while the lifecycle is INITIALIZED, and saving writes each
 * registered provider under the shared key next to the restored entries that no provider claimed.
 */
package androidx.savedstate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SavedStateRegistryControllerTest {
    /**
     * The bundle key that performRestore reads and performSave writes; both tests nest their
     * component bundles under it.
     */
    private static final String KEY = "androidx.lifecycle.BundlableSavedStateRegistry.key";

    /** A saved-state owner as an activity is one: its own registry and controller. */
    static final class Owner implements SavedStateRegistryOwner {
        final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
        /**
         * Created in the field initializer, so the controller exists while the new lifecycle is
         * still INITIALIZED.
         */
        final SavedStateRegistryController controller = new SavedStateRegistryController(this);

        @Override
        public Lifecycle getLifecycle() {
            return this.lifecycle;
        }

        @Override
        public SavedStateRegistry getSavedStateRegistry() {
            return this.controller.registry;
        }
    }

    private static Bundle bundle(String key, int value) {
        Bundle b = new Bundle();
        b.putInt(key, value);
        return b;
    }

    @Test
    public void restoresOnceAndOnlyDuringInitialisation() {
        Bundle components = new Bundle();
        components.putBundle("list", bundle("pos", 7));
        Bundle saved = new Bundle();
        saved.putBundle(KEY, components);
        Owner owner = new Owner();
        owner.controller.performRestore(saved);
        assertEquals(7, owner.getSavedStateRegistry().consumeRestoredStateForKey("list").getInt("pos"));
        // The second call passes the lifecycle check, since nothing moved the owner past
        // INITIALIZED, and fails on the restored flag.
        assertEquals("SavedStateRegistry was already restored.",
                assertThrows(IllegalStateException.class, () -> owner.controller.performRestore(saved)).getMessage());

        Owner late = new Owner();
        // Moving to CREATED makes the first check in performRestore throw, before any observer is
        // added.
        late.lifecycle.moveToState(Lifecycle.State.CREATED);
        assertThrows(IllegalStateException.class, () -> late.controller.performRestore(saved));
    }

    @Test
    public void savesEveryProviderUnderItsKeyWithUnclaimedRestoredState() {
        Bundle saved = new Bundle();
        Bundle components = new Bundle();
        components.putBundle("old", bundle("x", 1));
        components.putBundle("list", bundle("pos", 2));
        saved.putBundle(KEY, components);
        Owner owner = new Owner();
        owner.controller.performRestore(saved);
        // Replaces the restored "list" entry: performSave writes providers after the restored
        // bundle, so pos becomes 3 instead of 2.
        owner.getSavedStateRegistry().registerSavedStateProvider("list", () -> bundle("pos", 3));
        owner.getSavedStateRegistry().registerSavedStateProvider("map", () -> bundle("zoom", 4));

        Bundle out = new Bundle();
        owner.controller.performSave(out);
        Bundle written = out.getBundle(KEY);
        // No provider claims "old", so it passes from the restored bundle into the new save.
        assertEquals(1, written.getBundle("old").getInt("x"));
        assertEquals(3, written.getBundle("list").getInt("pos"));
        assertEquals(4, written.getBundle("map").getInt("zoom"));
    }
}
