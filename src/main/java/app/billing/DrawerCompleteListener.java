/*
 * Handles drawer item selections for the main activity and also listens for task completion. A
 * selection opens the map or filter screen, or starts a premium check whose callback also gets the
 * premium popup's purchase button. The drawer closes after each selection. A completed task makes
 * ads visible again.
 */
package app.billing;

import android.view.Gravity;
import android.view.MenuItem;
import android.widget.Button;

import app.map.cache.PremiumChecker;

import filter.FilterFragment;

import rentatro.guru.genshin.MainActivity;
import rentatro.guru.genshin.R;

import com.google.android.material.navigation.NavigationView;

import tasks.OnCompleteListener;
import tasks.Task;

public final class DrawerCompleteListener implements NavigationView.OnNavigationItemSelectedListener, OnCompleteListener {
    public final MainActivity activity;

    /**
     * The type argument is not stored, so every instance behaves the same.
     */
    public DrawerCompleteListener(MainActivity activity, int type) {
        this.activity = activity;
    }

    /**
     * A drawer item opens its screen, or the premium popup with the purchase button set for the
     * current user; then the drawer closes.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_map) {
            this.activity.openMapFragment(true);
        } else if (id == R.id.nav_filter) {
            this.activity.replaceFragment(new FilterFragment(), FilterFragment.TAG, R.string.filter);
        } else if (id == R.id.nav_premium) {
            String uid = UserSession.getCurrentUserId();
            Button purchaseButton = (Button) this.activity.popupView.findViewById(R.id.premiumPopup_purchaseButton);
            // This is the map cache's callback, not the one in this package; it takes the purchase
            // button as well as the activity and uid.
            PremiumChecker.checkPremium(uid, new app.map.cache.MarkerCheckCallback(this.activity, purchaseButton, uid));
        }
        this.activity.drawerLayout.closeDrawer(Gravity.START);
        // Returning true reports the item as handled, including ids that match no branch.
        return true;
    }

    @Override
    public void onComplete(Task task) {
        this.activity.postAdVisibility(true);
    }
}
