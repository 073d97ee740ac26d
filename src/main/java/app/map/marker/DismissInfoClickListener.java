/*
 * Cancel handler for the point info panel: it deselects the marker and hides the panel without
 * writing the found state, so a switch change not confirmed with OK is not stored.
 */
package app.map.marker;

import android.view.View;

import markerview.PointMarkerView;

public final class DismissInfoClickListener implements View.OnClickListener {

    public final MapMarkerController controller;
    public final PointMarkerView marker;

    public DismissInfoClickListener(MapMarkerController controller, PointMarkerView marker) {
        this.controller = controller;
        this.marker = marker;
    }

    @Override
    public final void onClick(View view) {
        this.marker.setSelected(false);
        controller.infoLayout.setVisibility(View.INVISIBLE);
    }

}
