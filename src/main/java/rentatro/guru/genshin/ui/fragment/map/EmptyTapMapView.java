/*
 * A map view that turns a confirmed single tap on empty map area into a new custom marker. The tap
 * first goes to the base MapView; if markerController.pending is still false afterwards, the
 * screen point is converted to map pixels and checked against the bounds in configuration. For a
 * signed-in user, a CustomMarker is then placed there, selected and opened in the editor.
 * markerController and configuration must be assigned before any tap arrives.
 */
package rentatro.guru.genshin.ui.fragment.map;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import app.markers.CustomMarker;

import app.map.cache.MapData;

import app.billing.UserSession;

import app.map.marker.MapMarkerController;

import markerview.CustomMarkerView;

import mapcore.MapConfiguration;
import mapcore.ReferentialOwner;
import mapview.MapView;

public class EmptyTapMapView extends MapView{
    public MapMarkerController markerController;
    public ReferentialOwner referentialOwner;
    public MapConfiguration configuration;

    public EmptyTapMapView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        // pending is cleared before super, so only a value set while super handles this tap skips
        // the empty-tap path.
        markerController.pending = false;
        super.onSingleTapConfirmed(motionEvent);
        if (!markerController.pending){
            // Screen to map pixels: add the scroll, subtract the map offset, then divide by the
            // scale. For example, scrollX 200, tap x 100, offset 0 and scale 0.5 give 600.
            int x = (int) ((getScrollX() + motionEvent.getX() - getOffsetX()) / getScale());
            int y = (int) ((getScrollY() + motionEvent.getY() - getOffsetY()) / getScale());
            // Taps outside the map are consumed without clearing the selection; the edges at 0 and
            // at the width or height count as inside.
            if (x < 0 || x > configuration.width || y < 0 || y > configuration.height) return true;
            Log.d("k", "[onEmptyTap] " + x + "," + y);
            markerController.clearSelection();
            // Only signed-in users can place a custom marker
            if (UserSession.getCurrentUserId() != null) {
                Point origin = MapData.getOrigin(markerController.activity);
                // The marker stores coordinates relative to the map origin, and the origin is
                // added back when the view is placed, so the marker lands on the tapped pixel.
                CustomMarker marker = new CustomMarker(markerController.activity, x - origin.x, y - origin.y);
                CustomMarkerView markerView = new CustomMarkerView(markerController.activity, markerController.referentialOwner, marker);
                markerController.currentMarker = markerView;
                markerController.mapView.getMarkerLayout().addMarker(markerView, marker.posX + origin.x, marker.posY + origin.y, -0.5F, -0.5F, 0.0F, 0.0F);
                markerView.setSelected(true);
                markerController.showMarkerEditor(markerView, true);
            }
        }
        // Every confirmed tap is reported as handled.
        return true;
    }
}
