/*
 * Builds the marker for a user's own pin: the shared marker setup from MarkerBase, then the stored
 * pin data and the pin image.
 */
package markerview;

import android.content.Context;

import app.markers.CustomMarker;
import mapcore.ReferentialOwner;
import rentatro.guru.genshin.R;

/**
 * A user's own pin, holding its stored data.
 */
public class CustomMarkerView extends MarkerBase {
    public final CustomMarker data;

    public CustomMarkerView(Context context, ReferentialOwner referentialOwner, CustomMarker data) {
        super(context, referentialOwner);
        this.data = data;
        setImageResource(R.drawable.marker_pin);
    }
}
