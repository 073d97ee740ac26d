// Stand-in for AndroidX KeyEventDispatcher (with its Component interface).
package m0;

import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

/** KeyEventDispatcher: lets a component dispatch key events through its window first. */
public final class e_2 {

    /** KeyEventDispatcher.Component */
    public interface a_2 {
        /** superDispatchKeyEvent */
        boolean g(KeyEvent event);
    }

    /**
     * dispatchBeforeHierarchy (ViewCompat.dispatchUnhandledKeyEventBeforeHierarchy). From API 28 the
     * platform runs the unhandled-key listeners itself, so nothing is consumed before the hierarchy.
     */
    public static boolean a(View root, KeyEvent event) {
        return false;
    }

    /** dispatchKeyEvent: the component's own super dispatch (window, then the activity's key methods). */
    public static boolean b(a_2 component, View root, Window.Callback callback, KeyEvent event) {
        return component != null && component.g(event);
    }
}
