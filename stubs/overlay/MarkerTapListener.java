// Stand-in for the tiled map library's MarkerTapListener.
package overlay;

import android.view.View;

public interface MarkerTapListener {
    /** A single tap hit the marker view; x and y are the tap in scaled map pixels. */
    void onMarkerTap(View view, int x, int y);
}
