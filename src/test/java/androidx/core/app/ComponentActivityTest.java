/*
 * Robolectric tests of ComponentActivity: one checks that its lifecycle registry follows the
 * activity's states and drops to CREATED when state is saved, the other that the focused content
 * view sees key events before the activity's own onKeyDown.
 */
package androidx.core.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.lifecycle.Lifecycle;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ComponentActivityTest {

    /** Records the key codes that reach the activity's own key handling. */
    public static class Probe extends ComponentActivity {
        /**
         * Filled only when an event falls through the view hierarchy to the activity's own key
         * handling.
         */
        final List<Integer> activityKeys = new ArrayList<>();

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            this.activityKeys.add(keyCode);
            // Returning true marks every key as handled, so dispatchKeyEvent returns true even for
            // keys the view ignores.
            return true;
        }
    }

    @Test
    public void lifecycleFollowsTheActivityAndIsCreatedBeforeStateIsSaved() {
        ActivityController<Probe> controller = Robolectric.buildActivity(Probe.class).setup();
        Probe activity = controller.get();
        Lifecycle lifecycle = activity.getLifecycle();
        assertSame(activity.lifecycleRegistry, lifecycle);
        assertEquals(Lifecycle.State.RESUMED, lifecycle.getCurrentState());
        // Pausing takes RESUMED down to STARTED; saving state then forces CREATED through the
        // override, although the activity was never stopped.
        controller.pause();
        assertEquals(Lifecycle.State.STARTED, lifecycle.getCurrentState());
        controller.saveInstanceState(new Bundle());
        assertEquals(Lifecycle.State.CREATED, lifecycle.getCurrentState());
    }

    @Test
    public void keyEventsGoThroughTheDecorViewBeforeTheActivity() {
        Probe activity = Robolectric.buildActivity(Probe.class).setup().get();
        View content = new View(activity);
        content.setFocusableInTouchMode(true);
        // The listener consumes only KEYCODE_A; any other key falls through to the activity.
        content.setOnKeyListener((v, keyCode, event) -> keyCode == KeyEvent.KEYCODE_A);
        activity.setContentView(content);
        content.requestFocus();
        // Runs the main looper's pending work before any key is sent.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        // A is consumed by the view, so it never reaches onKeyDown.
        assertFalse(activity.activityKeys.contains(KeyEvent.KEYCODE_A));
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_B)));
        assertEquals(List.of(KeyEvent.KEYCODE_B), activity.activityKeys);
    }
}
