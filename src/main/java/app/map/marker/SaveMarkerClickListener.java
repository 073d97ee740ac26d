/*
 * Saves the custom marker editor's title and comment for the logged-in user by updating the marker
 * object and rewriting the stored set; with no user the click does nothing and the editor stays
 * open.
 */
package app.map.marker;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import app.markers.CustomMarker;
import app.markers.CustomMarkerStore;

import markerview.CustomMarkerView;

import java.util.Set;

public final class SaveMarkerClickListener implements View.OnClickListener {

    public final MapMarkerController controller;
    public final String username;
    public final CustomMarker markerData;
    public final android.widget.EditText titleEdit;
    public final android.widget.EditText commentEdit;
    public final CustomMarkerView marker;

    public SaveMarkerClickListener(MapMarkerController controller, String username, CustomMarker markerData, android.widget.EditText titleEdit, android.widget.EditText commentEdit, CustomMarkerView marker) {
        this.controller = controller;
        this.username = username;
        this.markerData = markerData;
        this.titleEdit = titleEdit;
        this.commentEdit = commentEdit;
        this.marker = marker;
    }

    @Override
    public final void onClick(View view) {
        if (username != null) {
            markerData.title = titleEdit.getText().toString();
            markerData.comment = commentEdit.getText().toString();
            Activity activity = controller.activity;
            Set markers = (Set) CustomMarkerStore.load(activity, username).second;
            // Set.add keeps an existing equal element, so removing first makes the stored set hold
            // this updated object.
            markers.remove(markerData);
            markers.add(markerData);
            Log.d("c", "[add] " + markers);
            CustomMarkerStore.save(activity, username, markers);
            // Clearing currentMarker keeps the next clearSelection from removing this newly saved
            // marker from the map.
            controller.currentMarker = null;
            marker.setSelected(false);
            controller.editLayout.setVisibility(View.INVISIBLE);
        }
    }

}
