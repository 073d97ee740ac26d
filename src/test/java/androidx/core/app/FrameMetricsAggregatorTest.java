/*
 * Feeds frames to one tracked activity through Robolectric's shadow window and checks the
 * total-duration histogram the aggregator returns: rounding to the nearest millisecond, dropping
 * negative durations, and not counting frames reported after removal.
 */
package androidx.core.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.util.SparseIntArray;
import android.view.FrameMetrics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.FrameMetricsBuilder;
import org.robolectric.shadows.ShadowWindow;

@RunWith(RobolectricTestRunner.class)
public class FrameMetricsAggregatorTest {

    /** A frame whose total duration is nanos (the builder derives the total from the parts). */
    private static void report(ShadowWindow window, long nanos) throws Exception {
        window.reportOnFrameMetricsAvailable(new FrameMetricsBuilder().setMetric(FrameMetrics.DRAW_DURATION, nanos).build());
    }

    @Test
    public void totalDurationsAreCountedPerMillisecondUntilTheActivityIsRemoved() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameMetricsAggregator metrics = new FrameMetricsAggregator();
        metrics.instance.add(activity);
        ShadowWindow window = shadowOf(activity.getWindow());
        report(window, 16_400_000L);
        report(window, 16_500_000L);
        report(window, 15_600_000L);
        report(window, -1L);
        SparseIntArray[] histograms = metrics.instance.remove(activity);
        // (16,400,000 + 500,000) / 1,000,000 and (15,600,000 + 500,000) / 1,000,000 both give 16,
        // while 16,500,000 gives exactly 17.
        assertEquals(2, histograms[0].get(16));
        assertEquals(1, histograms[0].get(17));
        // Only two buckets, so the -1 ns frame added nothing.
        assertEquals(2, histograms[0].size());
        // Slot 1 is never created, because the default mask 1 sets only bit 0.
        assertNull(histograms[1]);
        assertTrue(((FrameMetricsAggregator.FrameMetricsApi24Impl) metrics.instance).activities.isEmpty());
        report(window, 16_000_000L);
        // The listener was removed, so this later frame leaves the count at 2.
        assertEquals(2, histograms[0].get(16));
    }
}
