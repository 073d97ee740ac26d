// Stand-in for the tiled map library's MarkerLayout (the marker layer of MapView).
package overlay;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays each marker view out at its map position times the scale, moved by its anchors; the views
 * keep their own size.
 */
public class MarkerLayout extends ViewGroup {
    public float scale = 1f;
    public MarkerTapListener markerTapListener;

    public MarkerLayout(Context context) {
        super(context);
    }

    /** Map position (scale 1) and anchors of one marker. */
    public static final class LayoutParams extends ViewGroup.LayoutParams {
        public final int x, y;
        public final float relAnchorX, relAnchorY, absAnchorX, absAnchorY;

        public LayoutParams(int x, int y, float relAnchorX, float relAnchorY, float absAnchorX, float absAnchorY) {
            super(WRAP_CONTENT, WRAP_CONTENT);
            this.x = x;
            this.y = y;
            this.relAnchorX = relAnchorX;
            this.relAnchorY = relAnchorY;
            this.absAnchorX = absAnchorX;
            this.absAnchorY = absAnchorY;
        }
    }

    /** relAnchor is a fraction of the view's size, absAnchor a pixel offset. */
    public void addMarker(View view, int x, int y, float relAnchorX, float relAnchorY, float absAnchorX, float absAnchorY) {
        addView(view, new LayoutParams(x, y, relAnchorX, relAnchorY, absAnchorX, absAnchorY));
    }

    /** Does nothing for a view that is not on this layer. */
    public void removeMarker(View view) {
        if (view != null && view.getParent() == this) {
            removeView(view);
        }
    }

    public void setMarkerTapListener(MarkerTapListener listener) {
        this.markerTapListener = listener;
    }

    public void setScale(float scale) {
        this.scale = scale;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int[] box = new int[4];
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                bounds(child, box);
                child.layout(box[0], box[1], box[2], box[3]);
            }
        }
    }

    /** Where the child goes at the current scale: left, top, right, bottom. */
    public void bounds(View child, int[] box) {
        if (child.getMeasuredWidth() == 0 && child.getMeasuredHeight() == 0) {
            child.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        }
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        int w = child.getMeasuredWidth();
        int h = child.getMeasuredHeight();
        box[0] = (int) (lp.x * scale + w * lp.relAnchorX + lp.absAnchorX);
        box[1] = (int) (lp.y * scale + h * lp.relAnchorY + lp.absAnchorY);
        box[2] = box[0] + w;
        box[3] = box[1] + h;
    }

    /**
     * Hands the top-most visible marker under (x, y), in scaled map pixels, to the tap listener.
     * Returns whether one was hit.
     */
    public boolean processHit(int x, int y) {
        int[] box = new int[4];
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child.getVisibility() != VISIBLE) continue;
            bounds(child, box);
            if (x >= box[0] && x < box[2] && y >= box[1] && y < box[3]) {
                if (markerTapListener != null) markerTapListener.onMarkerTap(child, x, y);
                return true;
            }
        }
        return false;
    }
}
