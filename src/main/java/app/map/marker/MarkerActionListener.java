/*
 * One click handler with two jobs, chosen by the constructor that built it: mode 0 confirms the
 * found switch of a point marker, and mode 1 deletes a custom marker. target and extra hold the
 * objects each mode needs and are cast back in onClick.
 */
package app.map.marker;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import app.markers.CustomMarker;
import app.markers.CustomMarkerStore;
import app.markers.VisitedStore;

import markerview.CustomMarkerView;
import markerview.PointMarkerView;

import java.util.Set;

public final class MarkerActionListener implements View.OnClickListener {

    /**
     * 0 for the point OK button and 1 for the custom-marker discard button; any value other than 0
     * takes the delete path.
     */
    public final int mode;
    public final MapMarkerController controller;
    public final String username;
    public final Object target;
    public final Object extra;

    public MarkerActionListener(MapMarkerController controller, String username, SwitchCompat hideSwitch, PointMarkerView marker) {
        this.mode = 0;
        this.controller = controller;
        this.username = username;
        this.target = hideSwitch;
        this.extra = marker;
    }

    public MarkerActionListener(MapMarkerController controller, String username, CustomMarker markerData, CustomMarkerView marker) {
        this.mode = 1;
        this.controller = controller;
        this.username = username;
        this.target = markerData;
        this.extra = marker;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                CompoundButton hideSwitch = (SwitchCompat) this.target;
                PointMarkerView marker = (PointMarkerView) this.extra;
                // With no user, nothing is stored and the panel stays open.
                if (this.username != null) {
                    boolean checked = hideSwitch.isChecked();
                    // The view's found flag and the stored visited state get the same value, so
                    // reopening the panel shows what was saved.
                    marker.setFound(checked);
                    VisitedStore.setVisited(this.controller.activity, this.username, marker.groupId, marker.pointId, checked);
                    marker.setSelected(false);
                    this.controller.infoLayout.setVisibility(View.INVISIBLE);
                }
                return;
            }

            default: {
                CustomMarker markerData = (CustomMarker) this.target;
                CustomMarkerView marker = (CustomMarkerView) this.extra;
                Activity activity = this.controller.activity;
                if (this.username != null && markerData != null) {
                    // Loads the stored set, removes the entry equal to markerData and saves the
                    // whole set back.
                    Set markers = (Set) CustomMarkerStore.load(activity, this.username).second;
                    markers.remove(markerData);
                    Log.d("c", "[remove] " + markers);
                    CustomMarkerStore.save(activity, this.username, markers);
                }
                // The marker leaves the map even when nothing was deleted from storage, as when no
                // user is logged in.
                this.controller.mapView.getMarkerLayout().removeMarker(marker);
                this.controller.editLayout.setVisibility(View.INVISIBLE);
                return;
            }
        }
    }
}
