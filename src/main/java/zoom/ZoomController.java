/*
 * Holds the zoom state of a scrollable view and reports changes to it through a Controllable. The
 * state covers the scale, kept between minScale and maxScale, the content and view sizes, the
 * scroll position, and a viewport center expressed as a fraction of the scaled size. setScale
 * clamps the new scale, recomputes the scaled size and padding, fires the callbacks and refreshes
 * the viewport center. computeOffsetDestination and clampScrollPosition each write into one
 * instance owned by the controller and return it, so each call overwrites the result of the
 * previous one.
 */
package zoom;

import scaling.ScaleType;
import util.ScaleMath;

public final class ZoomController {
    /**
     * setScale calls invalidateView, then onScaleChanged, then onViewportChanged (through
     * updateViewportCenter), then onContentChanged, in that order.
     */
    public interface Controllable {
        void invalidateView();
        void onBeforeScaleChange();
        void onScaleChanged(float newScale, float oldScale);
        void onContentChanged();
        void onViewportChanged(float rotation, float scale, double focusX, double focusY);
        void onReset();
    }

    public final Controllable controllable;

    public float scale = 1.0F; // The current display scale

    public int padding;         //number of pixels to use as padding inside the display
    public float minScale;      //minimum allowed scale
    public float scaleFloor = Float.MIN_VALUE;
    public float maxScale = 1.0F;      //maximum allowed scale
    public float rotation;      //the current rotation
    public ScaleType scaleType = ScaleType.FIT; // this is the scaling type

    public boolean enabled = true;   //Display is enabled
    public boolean locked;           //Display is in locked position
    public boolean initialized;         //Display is fully running
    public boolean ready = true;            //Display is ready

    //the current scroll position
    public final ScrollPosition scrollPosition = new ScrollPosition(0, 0);

    /**
     * Reused by every computeOffsetDestination call, so copy its fields before calling again.
     */
    public final OffsetDestination offsetDestination = new OffsetDestination(0, 0, 0f);

    /**
     * Holds fractions of scaledWidth and scaledHeight, not pixels, and is rewritten by
     * updateViewportCenter.
     */
    public final ViewportCenter viewportCenter = new ViewportCenter(0, 0);

    public int contentWidth;  //	width of the content
    public int contentHeight; //	height of the content
    public int scaledWidth;   //the scaled width  of the content when zoomed
    public int scaledHeight;  //the scaled height of the content when zoomed
    public int viewWidth;   //the view panes width
    public int viewHeight;  //the view panes height

    public ZoomController(Controllable controllable) {
        this.controllable = controllable;

    }

    /**
     * The max is applied before the min, so if minScale exceeds maxScale the result is maxScale.
     * For example, with min 0.5 and max 4, an input of 6 gives 4 and 0.2 gives 0.5.
     */
    public final float clampScale(float scale) {
        return Math.min(Math.max(scale, minScale), maxScale);
    }

    /**
     * Goes negative when the content is smaller than the view: scaledWidth 800, viewWidth 1000 and
     * padding 0 give -200.
     */
    public final int maxScrollX() {
        return scaledWidth - viewWidth + padding;
    }

    public final int maxScrollY() {
        return scaledHeight - viewHeight + padding;
    }

    /**
     * Only fills the shared destination and leaves scale and scrollPosition unchanged. For
     * example, at scale 1 with factor 2, scroll x 100 and focus x 50, the result is (150*2)-50 =
     * 250, so content that sat under the focus point stays under it.
     */
    public final OffsetDestination computeOffsetDestination(int x, int y, float factor) {
        OffsetDestination offsetDestination = this.offsetDestination;
        float newScale = this.clampScale(factor);
        float f = newScale / this.scale;
        offsetDestination.scale = newScale;
        // Keep the content point under (x, y) at the same place in the view after scaling
        offsetDestination.x = (int)((this.scrollPosition.x + x) * f) - x;
        offsetDestination.y = (int)((this.scrollPosition.y + y) * f) - y;
        return offsetDestination;
    }

    public final void updateScaledSize() {
        this.scaledWidth = ScaleMath.scaled(this.contentWidth, this.scale);
        this.scaledHeight = ScaleMath.scaled(this.contentHeight, this.scale);
    }

    public final void setScale(float factor) {
        float newScale = this.clampScale(factor);
        float oldScale = this.scale;
        // While not initialized, the update runs even at an unchanged scale, so the first call
        // still computes the sizes and notifies listeners; initialized is never set here.
        if (oldScale != newScale || !this.initialized) {
            this.scale = newScale;
            // Sizes are updated before any callback so listeners and updateViewportCenter read the
            // new values; scrollPosition is left as it was.
            this.updateScaledSize();
            this.controllable.invalidateView();
            this.padding = ScaleMath.scaled(0, this.scale);
            this.controllable.onScaleChanged(newScale, oldScale);
            this.updateViewportCenter();
            this.controllable.onContentChanged();
        }
    }

    public final void updateViewportCenter() {
        // Adds half of whichever is smaller, the view or the content, to the scroll offset. For
        // example, scroll 200, view 1000 and scaled 2000 give 700/2000 = 0.35, while content of
        // 800 at scroll 0 gives 400/800 = 0.5. Because the division is in double, a zero scaled
        // size yields NaN or infinity rather than an exception.
        this.viewportCenter.x = (this.scrollPosition.x + (double)Math.min(this.viewWidth / 2, this.scaledWidth / 2)) / (double)this.scaledWidth;
        this.viewportCenter.y = ((double)this.scrollPosition.y + (double)Math.min(this.viewHeight / 2, this.scaledHeight / 2)) / (double)this.scaledHeight;
        this.controllable.onViewportChanged(this.rotation, this.scale, this.viewportCenter.x, this.viewportCenter.y);
    }

    public final ScrollPosition clampScrollPosition(int x, int y) {
        // Clamps to the range from -padding to maxScroll, and the lower bound wins when they
        // cross. With padding 0, maxScrollX -200 and x 50, the result is 0.
        this.scrollPosition.x = -this.padding > Math.min(x, this.maxScrollX()) ? -this.padding : Math.min(x, this.maxScrollX());
        this.scrollPosition.y = -this.padding > Math.min(y, this.maxScrollY()) ? -this.padding : Math.min(y, this.maxScrollY());

        return this.scrollPosition;
    }

    /**
     * hashCode reads the mutable fields, so an instance changed while it is stored in a hash set
     * or map is no longer found there.
     */
    public static final class ScrollPosition {

        public int x;

        public int y;

        public ScrollPosition(int x, int y) {
            this.x = x;
            this.y = y;
        }

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof ScrollPosition) {
                    ScrollPosition that = (ScrollPosition) other;
                    return this.x == that.x && this.y == that.y;
                }

                return false;
            }

            return true;
        }

        @Override
        public int hashCode() {
            return this.x * 31 + this.y;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("ScrollPosition(x=").append(this.x).append(", y=").append(this.y).append(')');
            return sb.toString();
        }
    }

    public static final class OffsetDestination {

        public int x;

        public int y;

        public float scale;

        public OffsetDestination(int x, int y, float scale) {
            this.x = x;
            this.y = y;
            this.scale = scale;
        }

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof OffsetDestination) {
                    OffsetDestination that = (OffsetDestination) other;
                    // Float.compare makes NaN equal to NaN and 0.0 differ from -0.0, which matches
                    // the floatToIntBits hash.
                    return this.x == that.x && this.y == that.y && Float.compare(this.scale, that.scale) == 0;
                }

                return false;
            }

            return true;
        }

        @Override
        public int hashCode() {
            return (this.x * 31 + this.y) * 31 + Float.floatToIntBits(this.scale);
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("OffsetDestination(x=").append(this.x).append(", y=").append(this.y).append(", scale=").append(this.scale).append(')');
            return sb.toString();
        }
    }

    public static final class ViewportCenter {

        public double x;

        public double y;

        public ViewportCenter(double x, double y) {
            this.x = x;
            this.y = y;
        }

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof ViewportCenter) {
                    ViewportCenter that = (ViewportCenter) other;
                    return Double.compare(this.x, that.x) == 0 && Double.compare(this.y, that.y) == 0;
                }

                return false;
            }

            return true;
        }

        @Override
        public int hashCode() {
            long xBits = Double.doubleToLongBits(this.x);
            long yBits = Double.doubleToLongBits(this.y);
            // Folds each double's bits the way Double.hashCode does, so values equal under
            // Double.compare hash the same.
            return ((int) (xBits ^ (xBits >>> 32)) * 31) + (int) (yBits ^ (yBits >>> 32));
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("ViewportCenter(x=").append(this.x).append(", y=").append(this.y).append(')');
            return sb.toString();
        }
    }
}
