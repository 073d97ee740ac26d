/*
 * Checks ZoomController's clamping of scale and scroll, and its focus-preserving zoom offsets,
 * against a Controllable that only counts scale-change callbacks.
 */
package zoom;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ZoomControllerTest {
    /**
     * Counts onScaleChanged calls so that a test can tell whether setScale notified anyone.
     */
    int scaleChanges;

    final ZoomController zc = new ZoomController(new ZoomController.Controllable() {
        public void invalidateView() { }
        public void onBeforeScaleChange() { }
        public void onScaleChanged(float newScale, float oldScale) { scaleChanges++; }
        public void onContentChanged() { }
        public void onViewportChanged(float rotation, float scale, double focusX, double focusY) { }
        public void onReset() { }
    });

    @Test
    public void scaleAndScrollClamped() {
        zc.contentWidth = 1000;
        zc.contentHeight = 400;
        zc.viewWidth = 300;
        zc.viewHeight = 300;
        zc.minScale = 0.5f;
        zc.maxScale = 2f;
        zc.setScale(5f);
        // setScale(5) is clamped to maxScale 2, so scaledWidth is 1000 × 2 = 2000.
        assertEquals(2000, zc.scaledWidth);
        zc.setScale(0.1f);
        assertEquals(0.5f, zc.scale, 0f);
        // 500 x 200 at 0.5: x goes up to 200; y stays 0 as the map is lower than the view.
        assertEquals(new ZoomController.ScrollPosition(200, 0), zc.clampScrollPosition(900, 50));
        assertEquals(new ZoomController.ScrollPosition(0, 0), zc.clampScrollPosition(-40, -40));
        // Once running, an unchanged scale tells nobody.
        zc.initialized = true;
        int before = scaleChanges;
        zc.setScale(0.5f);
        assertEquals(before, scaleChanges);
        zc.minScale = 3f;
        // With minScale 3 above maxScale 2, the test expects the maximum to win, so clampScale(1)
        // gives 2.
        assertEquals(2f, zc.clampScale(1f), 0f);
    }

    @Test
    public void zoomKeepsFocusInPlace() {
        zc.maxScale = 4f;
        zc.scrollPosition.x = 100;
        zc.scrollPosition.y = 10;
        // The expected offsets fit (scroll + focus) × target − focus: (100 + 50) × 2 − 50 = 250
        // and (10 + 30) × 2 − 30 = 50. A target of 9 is clamped to 4, giving 550 and 130.
        assertEquals(new ZoomController.OffsetDestination(250, 50, 2f), zc.computeOffsetDestination(50, 30, 2f));
        assertEquals(new ZoomController.OffsetDestination(550, 130, 4f), zc.computeOffsetDestination(50, 30, 9f));
    }
}
