package app.map.marker;

import android.view.View;

import markerview.CustomMarkerView;

/**
 * Closes the custom marker editor without saving: deselects the marker and hides the edit panel.
 */
public final class DismissMarkerClickListener implements View.OnClickListener {

    public final MapMarkerController controller;
    public final CustomMarkerView marker;

    public DismissMarkerClickListener(MapMarkerController controller, CustomMarkerView marker) {
        this.controller = controller;
        this.marker = marker;
    }

    @Override
    public final void onClick(View view) {
        this.marker.setSelected(false);
        controller.editLayout.setVisibility(View.INVISIBLE);
    }

}
