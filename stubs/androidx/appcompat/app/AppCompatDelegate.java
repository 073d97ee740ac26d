// Stand-in for AndroidX AppCompatDelegate.
package androidx.appcompat.app;

import android.app.Activity;

import androidx.appcompat.widget.Toolbar;

/** AppCompatDelegate: makes a Toolbar the activity's action bar. */
public final class AppCompatDelegate {
    private final Activity activity;
    ActionBar actionBar;

    public AppCompatDelegate(Activity activity) {
        this.activity = activity;
    }

    /** setSupportActionBar */
    public void x(Toolbar toolbar) {
        this.activity.setActionBar(toolbar);
        this.actionBar = toolbar == null ? null : new ActionBar(this.activity.getActionBar());
    }

    /** getSupportActionBar */
    public ActionBar getSupportActionBar() {
        return this.actionBar;
    }
}
