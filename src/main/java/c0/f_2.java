package c0;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

/**
 * Activity base that owns a lifecycle and routes key events through a helper before normal
 * dispatch.
 */
public class f_2 extends Activity
        implements androidx.lifecycle.g_2, m0.e_2.a_2 {
    public androidx.lifecycle.h_2 k = new androidx.lifecycle.h_2(this);

    public androidx.lifecycle.d_2 a() { return this.k; }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Moves the lifecycle to CREATED before the instance state is saved.
        androidx.lifecycle.h_2 lifecycle = this.k;
        androidx.lifecycle.d_2.c_2 state = androidx.lifecycle.d_2.c_2.CREATED;
        lifecycle.d("markState");
        lifecycle.d("setCurrentState");
        lifecycle.g(state);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        View decor;
        // The decor view gets the first chance at the key event; otherwise the helper decides.
        return ((decor = getWindow().getDecorView()) != null && m0.e_2.a(decor, event)) || m0.e_2.b(this, decor, this, event);
    }

    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
        View decor;
        return ((decor = getWindow().getDecorView()) != null && m0.e_2.a(decor, event)) || super.dispatchKeyShortcutEvent(event);
    }

    @Override
    @SuppressLint({"RestrictedApi"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        androidx.lifecycle.p_2.c(this);
    }

    @Override
    public boolean g(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }
}
