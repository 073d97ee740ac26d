/*
 * Runs one of three click actions, picked by the constructor that was used. It flips a switch,
 * calls setAllChecked(false) on a filter fragment, or, for the main activity, starts a premium
 * check for the current user and then signs out of the user session and the sign-in helper.
 */
package app.billing;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import rentatro.guru.genshin.MainActivity;

import app.map.cache.PremiumChecker;
import filter.FilterFragment;

public final class ActionClickListener implements View.OnClickListener {

    /**
     * Set only by the constructors: 2 for a switch, 0 for the activity and 1 for a filter
     * fragment; onClick casts target by this value.
     */
    public final int type;
    public final Object target;

    public ActionClickListener(SwitchCompat target) {
        this.type = 2;
        this.target = target;
    }

    public ActionClickListener(MainActivity target) {
        this.type = 0;
        this.target = target;
    }

    public ActionClickListener(FilterFragment target) {
        this.type = 1;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch (this.type) {
            case 2:
                ((SwitchCompat)this.target).setChecked(!((SwitchCompat)this.target).isChecked());
                break;
            case 1:
                ((FilterFragment)this.target).setAllChecked(false);
                break;
            case 0:
                MainActivity activity = (MainActivity)this.target;

                // Check the status
                String uid = UserSession.getCurrentUserId();
                // The uid is read before signing out, so the callback gets the signed-in user; on
                // a premium result it uploads that user's local marker data.
                PremiumChecker.checkPremium(uid, new MarkerCheckCallback(activity, uid));

                // Sign out
                UserSession.auth.signOut();
                // When the helper's sign-out completes, the listener posts ads visible again.
                activity.signInHelper.signOut()
                        .addOnCompleteListener(activity, new DrawerCompleteListener(activity, 1));
        }
    }
}
