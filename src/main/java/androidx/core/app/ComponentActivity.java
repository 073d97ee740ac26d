/*
 * Activity that reports its lifecycle through a LifecycleRegistry and routes key events through
 * KeyEventDispatcher before the platform's own dispatch. onCreate installs ReportFragment to drive
 * the registry, and onSaveInstanceState marks it CREATED before the state is saved.
 */
package androidx.core.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.core.view.KeyEventDispatcher;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ReportFragment;

public class ComponentActivity extends Activity
        implements LifecycleOwner, KeyEventDispatcher.Component {
    public LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);

    public Lifecycle getLifecycle() { return this.lifecycleRegistry; }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Both main-thread checks run before the move, so a call off the main thread fails before
        // the state changes.
        this.lifecycleRegistry.enforceMainThreadIfNeeded("markState");
        this.lifecycleRegistry.enforceMainThreadIfNeeded("setCurrentState");
        this.lifecycleRegistry.moveToState(Lifecycle.State.CREATED);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        View decor;
        // Decor is assigned inside the condition. When it is null, the before-hierarchy step is
        // skipped, and the event still goes to dispatchKeyEvent, which calls back into
        // superDispatchKeyEvent.
        return ((decor = getWindow().getDecorView()) != null && KeyEventDispatcher.dispatchBeforeHierarchy(decor, event)) || KeyEventDispatcher.dispatchKeyEvent(this, decor, this, event);
    }

    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
        View decor;
        return ((decor = getWindow().getDecorView()) != null && KeyEventDispatcher.dispatchBeforeHierarchy(decor, event)) || super.dispatchKeyShortcutEvent(event);
    }

    @Override
    @SuppressLint({"RestrictedApi"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ReportFragment.injectIfNeededIn(this);
    }

    @Override
    public boolean superDispatchKeyEvent(KeyEvent event) {
        // Lets KeyEventDispatcher reach Activity's own dispatch without re-entering the override
        // above, which would recurse.
        return super.dispatchKeyEvent(event);
    }
}
