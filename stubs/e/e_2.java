// Stand-in for AndroidX AppCompatActivity (with FragmentActivity and androidx.activity.ComponentActivity folded in).
package e;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.OnBackPressedDispatcher;
import androidx.activity.result.ActivityResultRegistry;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.c0_2;

import java.util.concurrent.atomic.AtomicInteger;

/** AppCompatActivity: saved state, Back, result launchers, fragments and a toolbar action bar. */
public class e_2 extends c0.f_2 implements androidx.savedstate.c_2 {
    /** mSavedStateRegistryController */
    public final androidx.savedstate.b_2 o = new androidx.savedstate.b_2(this);
    /** mOnBackPressedDispatcher: with no callbacks, the platform's Back (finish). */
    public final OnBackPressedDispatcher p = new OnBackPressedDispatcher(() -> super.onBackPressed());
    /** mNextLocalRequestCode */
    public final AtomicInteger q = new AtomicInteger();
    /** mActivityResultRegistry */
    public final ActivityResultRegistry r = new ActivityResultRegistry(this);

    private final c0_2 fragments = new c0_2(this);
    private AppCompatDelegate delegate;

    @Override
    public androidx.savedstate.a_2 getSavedStateRegistry() {
        return this.o.b;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.o.a(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        this.o.b(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!this.r.dispatchResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.fragments.dispatchResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.fragments.dispatchPause();
    }

    /** getSupportFragmentManager */
    public c0_2 t() {
        return this.fragments;
    }

    /** getDelegate */
    public AppCompatDelegate w() {
        if (this.delegate == null) {
            this.delegate = new AppCompatDelegate(this);
        }
        return this.delegate;
    }

    /** getSupportActionBar: null until a toolbar is set. */
    public ActionBar x() {
        return w().getSupportActionBar();
    }
}
