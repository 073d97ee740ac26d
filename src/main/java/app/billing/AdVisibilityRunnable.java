package app.billing;

import android.widget.TextView;

import app.map.cache.PremiumChecker;

import rentatro.guru.genshin.MainActivity;
import rentatro.guru.genshin.R;

/**
 * Type 0 refreshes the signed-in state: it checks the current user's premium status, which updates
 * the status text and ads and opens the map. Type 1 opens the map once the marker checks are
 * downloaded. The flag is the showAds argument of openMapFragment.
 */
public final class AdVisibilityRunnable implements Runnable {
    public final MainActivity activity;
    public final boolean flag;
    public final int type;

    public AdVisibilityRunnable(MainActivity activity, boolean flag, int type) {
        this.activity = activity;
        this.flag = flag;
        this.type = type;
    }

    @Override
    public void run() {
        switch (this.type) {
            case 1:
                this.activity.openMapFragment(this.flag);
                return;
            default:
                String uid = UserSession.getCurrentUserId();
                TextView statusView = (TextView) this.activity.findViewById(R.id.statusTextView);
                PremiumChecker.checkPremium(uid, new PremiumStatusCallback(this.activity, uid, statusView, this.flag));
        }
    }
}
