package mapview;

import java.util.Objects;

import ui.animation.InterpolatingAnimator;

/**
 * Forwards animator callbacks to the scroll position and the gesture controller of the map view.
 */
public final class MapGestureAdapter implements InterpolatingAnimator.Target {

    public final MapViewHolder holder;

    public MapGestureAdapter(MapViewHolder holder) {
        this.holder = holder;
    }

    /**
     * The animated position is the map view's scroll offset, and setPosition writes it back through
     * scrollTo.
     */
    @Override
    public int getX() {
        return holder.mapView.getScrollX();
    }

    @Override
    public int getY() {
        return holder.mapView.getScrollY();
    }

    @Override
    public void setPosition(int x, int y) {
        holder.mapView.scrollTo(x, y);
    }

    @Override
    public void setAlpha(float alpha) {
        holder.mapView.getGestureController$mapview_release().setScale(alpha);
    }

    @Override
    public float getAlpha() {
        return holder.mapView.getGestureController$mapview_release().scale;
    }

    @Override
    public void setBoundsAnimating(boolean isAnimating) {
        // Nothing to do beyond checking that the map view is present.
        MapView view = holder.mapView;
        int unused = MapView.x;
        // Throws NullPointerException when the holder has no map view. The flag itself is ignored.
        Objects.requireNonNull(view);
    }

    @Override
    public void setAlphaAnimating(boolean isAnimating) {
        // Nothing to do beyond checking that the map view is present.
        MapView view = holder.mapView;
        int unused = MapView.x;
        // The flag is ignored here as well.
        Objects.requireNonNull(view);
    }
}
