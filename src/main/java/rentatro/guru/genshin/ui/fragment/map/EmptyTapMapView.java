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

import app.views.CustomMarkerView;

import t8.a_2;
import t8.c_2;
import t8.e_2;

/**
 * Map view that places a new custom marker where an empty spot is tapped.
 */
public class EmptyTapMapView extends a_2{
    public MapMarkerController markerController;
    public e_2 scaleHelper;
    public c_2 bounds;

    public EmptyTapMapView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        // Cleared before the base handler runs, so a true value afterwards can only come from this
        // tap.
        markerController.pending = false;
        super.onSingleTapConfirmed(motionEvent);
        if (!markerController.pending){
            // Screen to map pixels: add scroll, remove the offset, divide by scale. Example:
            // scroll 200 + tap 100 − offset 0, at scale 2, gives 150.
            int x = (int) ((getScrollX() + motionEvent.getX() - getOffsetX()) / getScale());
            int y = (int) ((getScrollY() + motionEvent.getY() - getOffsetY()) / getScale());
            // Taps outside the map bounds are consumed without placing anything.
            if (x < 0 || x > bounds.g || y < 0 || y > bounds.h) return true;
            Log.d("k", "[onEmptyTap] " + x + "," + y);
            markerController.clearSelection();
            // Only signed-in users can place a custom marker
            if (UserSession.getCurrentUserId() != null) {
                Point origin = MapData.getOrigin(markerController.context);
                // The marker stores coordinates relative to the map origin. The origin is added
                // back when the view is placed in the layout.
                CustomMarker marker = new CustomMarker(markerController.context, x - origin.x, y - origin.y);
                CustomMarkerView markerView = new CustomMarkerView(markerController.context, markerController.listener, marker);
                markerController.selectedMarkerView = markerView;
                markerController.mapView.getMarkerLayout().a(markerView, marker.x + origin.x, marker.y + origin.y, -0.5F, -0.5F, 0.0F, 0.0F);
                markerView.setSelected(true);
                markerController.showMarkerInfo(markerView, true);
            }
        }
        return true;
    }
}
