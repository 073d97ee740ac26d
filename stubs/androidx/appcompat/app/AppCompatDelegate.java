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

    /**
     * A toolbar without a title first gets the activity's, which marks its title as set, so the
     * window title no longer replaces what the app puts on the toolbar.
     */
    public void setSupportActionBar(Toolbar toolbar) {
        if (toolbar != null && toolbar.getTitle() == null) {
            toolbar.setTitle(this.activity.getTitle());
        }
        this.activity.setActionBar(toolbar);
        this.actionBar = toolbar == null ? null : new ActionBar(this.activity.getActionBar());
    }

    public ActionBar getSupportActionBar() {
        return this.actionBar;
    }
}
