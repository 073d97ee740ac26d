/*
 * Gives every map marker its common look: centred scaling, equal padding on all sides from one
 * dimension resource, a fixed square size from another, and a background that follows the selected
 * state.
 */
package markerview;

import android.content.Context;
import android.widget.ImageView;

import mapcore.ReferentialOwner;
import rentatro.guru.genshin.R;

/**
 * A marker on the map: a small square image that shows a ring while selected.
 */
public abstract class MarkerBase extends ImageView {
    public final ReferentialOwner referentialOwner;

    public MarkerBase(Context context, ReferentialOwner referentialOwner) {
        super(context);
        this.referentialOwner = referentialOwner;
        setScaleType(ScaleType.FIT_CENTER);
        int padding = getResources().getDimensionPixelSize(R.dimen.marker_padding);
        setPadding(padding, padding, padding, padding);
    }

    /**
     * Both measure specs are ignored, so the parent's constraints never change a marker's size;
     * width and height are always marker_size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = getResources().getDimensionPixelSize(R.dimen.marker_size);
        setMeasuredDimension(size, size);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Resource 0 clears the background, so deselecting removes the ring.
        setBackgroundResource(selected ? R.drawable.marker_selected : 0);
    }
}
