package androidx.savedstate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.os.Bundle;

import androidx.lifecycle.d_2;
import androidx.lifecycle.h_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class b_2Test {
    private static final String KEY = "androidx.lifecycle.BundlableSavedStateRegistry.key";

    /** A saved-state owner as an activity is one: its own registry and controller. */
    static final class Owner implements c_2 {
        final h_2 lifecycle = new h_2(this);
        final b_2 controller = new b_2(this);

        @Override
        public d_2 a() {
            return this.lifecycle;
        }

        @Override
        public a_2 getSavedStateRegistry() {
            return this.controller.b;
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
        owner.controller.a(saved);
        assertEquals(7, owner.getSavedStateRegistry().consumeRestoredStateForKey("list").getInt("pos"));
        assertEquals("SavedStateRegistry was already restored.",
                assertThrows(IllegalStateException.class, () -> owner.controller.a(saved)).getMessage());

        Owner late = new Owner();
        late.lifecycle.g(d_2.c_2.CREATED);
        assertThrows(IllegalStateException.class, () -> late.controller.a(saved));
    }

    @Test
    public void savesEveryProviderUnderItsKeyWithUnclaimedRestoredState() {
        Bundle saved = new Bundle();
        Bundle components = new Bundle();
        components.putBundle("old", bundle("x", 1));
        components.putBundle("list", bundle("pos", 2));
        saved.putBundle(KEY, components);
        Owner owner = new Owner();
        owner.controller.a(saved);
        owner.getSavedStateRegistry().registerSavedStateProvider("list", () -> bundle("pos", 3));
        owner.getSavedStateRegistry().registerSavedStateProvider("map", () -> bundle("zoom", 4));

        Bundle out = new Bundle();
        owner.controller.b(out);
        Bundle written = out.getBundle(KEY);
        assertEquals(1, written.getBundle("old").getInt("x"));
        assertEquals(3, written.getBundle("list").getInt("pos"));
        assertEquals(4, written.getBundle("map").getInt("zoom"));
    }
}
