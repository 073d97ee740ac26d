/*
 * Shows one point of a group as a marker: the constructor takes the group's bitmap from MapData or
 * falls back to the dot, then applies the found state through setFound, which later changes use
 * too.
 */
package markerview;

import android.content.Context;
import android.graphics.Bitmap;

import app.map.cache.MapData;
import mapcore.ReferentialOwner;
import rentatro.guru.genshin.R;

/**
 * A point of a group: the group's icon (a plain dot when it has none), faded once found.
 */
public class PointMarkerView extends MarkerBase {
    public final long groupId;
    public final long pointId;
    public boolean found;

    public PointMarkerView(Context context, ReferentialOwner referentialOwner, long groupId, long pointId, boolean found) {
        super(context, referentialOwner);
        this.groupId = groupId;
        this.pointId = pointId;
        Bitmap icon = MapData.getIcon(context, groupId);
        if (icon != null) {
            setImageBitmap(icon);
        } else {
            setImageResource(R.drawable.marker_point);
        }
        // Going through setFound keeps the field and the alpha in step from the start.
        setFound(found);
    }

    public void setFound(boolean found) {
        this.found = found;
        // Alpha 80 of 255, about 31 percent opaque, marks a found point; 255 is fully opaque.
        setImageAlpha(found ? 80 : 255);
    }
}
