// Stand-in for AndroidX AppCompatActivity (with FragmentActivity and androidx.activity.ComponentActivity folded in).
package e;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.OnBackPressedDispatcher;
import androidx.core.app.ComponentActivity;
import androidx.savedstate.SavedStateRegistry;
import androidx.savedstate.SavedStateRegistryController;
import androidx.savedstate.SavedStateRegistryOwner;
import androidx.activity.result.ActivityResultRegistry;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.FragmentManager;

import java.util.concurrent.atomic.AtomicInteger;

/** AppCompatActivity: saved state, Back, result launchers, fragments and a toolbar action bar. */
public class e_2 extends ComponentActivity implements SavedStateRegistryOwner {
    public final SavedStateRegistryController savedStateRegistryController = new SavedStateRegistryController(this);
    /** With no callbacks, the platform's Back (finish). */
    public final OnBackPressedDispatcher onBackPressedDispatcher = new OnBackPressedDispatcher(() -> super.onBackPressed());
    public final AtomicInteger nextLocalRequestCode = new AtomicInteger();
    public final ActivityResultRegistry activityResultRegistry = new ActivityResultRegistry(this);

    private final FragmentManager fragments = new FragmentManager(this);
    private AppCompatDelegate delegate;

    @Override
    public SavedStateRegistry getSavedStateRegistry() {
        return this.savedStateRegistryController.registry;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.savedStateRegistryController.performRestore(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        this.savedStateRegistryController.performSave(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!this.activityResultRegistry.dispatchResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fragments resume here, inside onResume; FragmentActivity resumes them later, from
        // onPostResume.
        this.fragments.dispatchResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.fragments.dispatchPause();
    }

    public FragmentManager getSupportFragmentManager() {
        return this.fragments;
    }

    public AppCompatDelegate getDelegate() {
        // The delegate is made on first use, not when the activity is created as in
        // AppCompatActivity.
        if (this.delegate == null) {
            this.delegate = new AppCompatDelegate(this);
        }
        return this.delegate;
    }

    /** Null until a toolbar is set. */
    public ActionBar getSupportActionBar() {
        return getDelegate().getSupportActionBar();
    }
}
