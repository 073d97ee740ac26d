/*
 * Watches the found switch in the point info panel. With no logged-in user it shows a login
 * message and turns the switch back off. Turning it on for a point not yet found totals visited
 * points against all points over the primary groups. At 80 percent or more it calls
 * PremiumChecker, whose MarkerCheckCallback gets this controller and switch.
 */
package app.map.marker;

import android.app.Activity;
import android.util.Log;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import app.billing.MarkerCheckCallback;
import rentatro.guru.genshin.R;
import app.map.cache.MapData;
import app.map.cache.PremiumChecker;

import app.markers.VisitedStore;

import ui.Messages;

public final class HideSwitchCheckedListener implements CompoundButton.OnCheckedChangeListener {

    public final MapMarkerController controller;
    public final String username;
    public final SwitchCompat switchView;
    /**
     * The marker's found state when the panel opened; the progress check runs only when this is
     * false.
     */
    public final boolean hidden;

    public HideSwitchCheckedListener(MapMarkerController controller, String username, SwitchCompat switchView, boolean hidden) {
        this.controller = controller;
        this.username = username;
        this.switchView = switchView;
        this.hidden = hidden;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        Log.d("k", "[hideSwitch:setOnCheckedChangeListener] Check: " + checked);

        if (this.username == null) {
            Messages.showMessage(this.controller.rootView, R.string.login_required);
            this.switchView.setChecked(false);
        } else if (checked && !this.hidden) {
            Activity activity = this.controller.activity;
            int doneCount = 0;
            int totalCount = 0;
            for (long parentId : VisitedStore.primaryIds) {
                doneCount += VisitedStore.countVisited(activity, this.username, parentId);
                int count = MapData.getPoints(activity, parentId).size();
                totalCount += count;
            }
            // For example, 40 of 50 gives 0.8 and triggers the check; with no points, 0/0 is NaN
            // and the comparison is false.
            float progress = (float) doneCount / totalCount;
            boolean showWarn = (progress >= 0.8f);
            if (showWarn) {
                PremiumChecker.checkPremium(this.username, new MarkerCheckCallback(this.controller, this.switchView));
            }
        }
    }

}
