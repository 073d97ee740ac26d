// Stand-in for AndroidX AppCompat ActionBar.
package androidx.appcompat.app;

/** ActionBar over the platform's toolbar action bar (Up arrow, show, hide). */
public final class ActionBar {
    private final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    /** Its click reaches onOptionsItemSelected as android.R.id.home. */
    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        this.bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    public void show() {
        this.bar.show();
    }

    public void hide() {
        this.bar.hide();
    }
}
