package c0;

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
public class g_2Test {

    /** A frame whose total duration is nanos (the builder derives the total from the parts). */
    private static void report(ShadowWindow window, long nanos) throws Exception {
        window.reportOnFrameMetricsAvailable(new FrameMetricsBuilder().setMetric(FrameMetrics.DRAW_DURATION, nanos).build());
    }

    @Test
    public void totalDurationsAreCountedPerMillisecondUntilTheActivityIsRemoved() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        g_2 metrics = new g_2();
        metrics.a.a(activity);
        ShadowWindow window = shadowOf(activity.getWindow());
        report(window, 16_400_000L);
        report(window, 16_500_000L);
        report(window, 15_600_000L);
        report(window, -1L);
        SparseIntArray[] histograms = metrics.a.b(activity);
        assertEquals(2, histograms[0].get(16));
        assertEquals(1, histograms[0].get(17));
        assertEquals(2, histograms[0].size());
        assertNull(histograms[1]);
        assertTrue(((g_2.a_2) metrics.a).c.isEmpty());
        report(window, 16_000_000L);
        assertEquals(2, histograms[0].get(16));
    }
}
