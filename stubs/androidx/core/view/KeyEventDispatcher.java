// Stand-in for AndroidX KeyEventDispatcher (with its Component interface).
package androidx.core.view;

import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

/** KeyEventDispatcher: lets a component dispatch key events through its window first. */
public final class KeyEventDispatcher {

    public interface Component {
        boolean superDispatchKeyEvent(KeyEvent event);
    }

    /**
     * ViewCompat.dispatchUnhandledKeyEventBeforeHierarchy. From API 28 the platform runs the
     * unhandled-key listeners itself, so nothing is consumed before the hierarchy.
     */
    public static boolean dispatchBeforeHierarchy(View root, KeyEvent event) {
        return false;
    }

    /** The component's own super dispatch (window, then the activity's key methods). */
    public static boolean dispatchKeyEvent(Component component, View root, Window.Callback callback, KeyEvent event) {
        return component != null && component.superDispatchKeyEvent(event);
    }
}
