package c0;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.SparseIntArray;
import android.view.FrameMetrics;
import android.view.Window;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Chooses a frame-metrics collector by SDK level. Below 24 the no-op version returns null from b.
 */
public class g_2 {

    public static class b_2 {
        public void a(Activity activity) {
        }

        public SparseIntArray[] b(Activity activity) {
            return null;
        }
    }

    /**
     * Per-metric histograms: slot i belongs to mask bit 1 << i, and each array maps a duration in
     * ms to a frame count.
     */
    public static class a_2 extends b_2 {
        public static HandlerThread e;
        public static Handler f;
        public int a;
        public SparseIntArray[] b = new SparseIntArray[9];
        public ArrayList<WeakReference<Activity>> c = new ArrayList <WeakReference<Activity>>();

        public a_2(int mask) {
            a = mask;
        }

        public Window.OnFrameMetricsAvailableListener d = new Window.OnFrameMetricsAvailableListener() {
            @Override
            public void onFrameMetricsAvailable(Window window, FrameMetrics frameMetrics, int n) {
                // Runs on the background handler thread. Metric ids are FrameMetrics constants,
                // for example 8 is TOTAL_DURATION for bit 1.
                if ((a_2.this.a & 1) != 0) {
                    a_2.this.c(a_2.this.b[0], frameMetrics.getMetric(8));
                }
                if ((a_2.this.a & 2) != 0) {
                    a_2.this.c(a_2.this.b[1], frameMetrics.getMetric(1));
                }
                if ((a_2.this.a & 4) != 0) {
                    a_2.this.c(a_2.this.b[2], frameMetrics.getMetric(3));
                }
                if ((a_2.this.a & 8) != 0) {
                    a_2.this.c(a_2.this.b[3], frameMetrics.getMetric(4));
                }
                if ((a_2.this.a & 16) != 0) {
                    a_2.this.c(a_2.this.b[4], frameMetrics.getMetric(5));
                }
                if ((a_2.this.a & 64) != 0) {
                    a_2.this.c(a_2.this.b[6], frameMetrics.getMetric(7));
                }
                if ((a_2.this.a & 32) != 0) {
                    a_2.this.c(a_2.this.b[5], frameMetrics.getMetric(6));
                }
                if ((a_2.this.a & 128) != 0) {
                    a_2.this.c(a_2.this.b[7], frameMetrics.getMetric(0));
                }
                if ((a_2.this.a & 256) != 0) {
                    a_2.this.c(a_2.this.b[8], frameMetrics.getMetric(2));
                }
            }
        };

        @Override
        public void a(Activity activity) {
            // One handler thread is shared by every instance and created on first use. The shown
            // code never stops it.
            if (a_2.e == null) {
                a_2.e = new HandlerThread("FrameMetricsAggregator");
                a_2.e.start();
                a_2.f = new Handler(a_2.e.getLooper());
            }
            int index = 0;
            while (index <= 8) {
                // Only slots whose bit is set are created. Existing arrays are kept, so counts
                // accumulate across activities.
                if (this.b[index] == null && (this.a & 1 << index) != 0) {
                    this.b[index] = new SparseIntArray();
                }
                ++index;
            }
            activity.getWindow().addOnFrameMetricsAvailableListener(this.d, a_2.f);
            // Held weakly, so tracking does not keep a finished activity in memory.
            this.c.add(new WeakReference <Activity>(activity));
        }

        @Override
        public SparseIntArray[] b(Activity activity) {
            // Removes only the first matching entry. The break is required, since removing from
            // the list mid-iteration would make the iterator throw on its next step.
            Iterator<WeakReference<Activity>> iterator = this.c.iterator();
            while (iterator.hasNext()) {
                WeakReference<Activity> weakReference = iterator.next();
                if (weakReference.get() != activity) continue;
                this.c.remove(weakReference);
                break;
            }
            activity.getWindow().removeOnFrameMetricsAvailableListener(this.d);
            // Returns the live arrays, not copies. Counts keep growing while other tracked
            // activities still report.
            return this.b;
        }

        public void c(SparseIntArray sparseIntArray, long l) {
            if (sparseIntArray == null) {
                return;
            }
            // Round nanoseconds to the nearest millisecond
            int n = (int) ((l + 500000) / 1000000);
            // Negative durations are dropped and never counted.
            if (l < 0) {
                return;
            }
            sparseIntArray.put(n, sparseIntArray.get(n) + 1);
        }
    }


    public b_2 a;


    public g_2() {
        // Mask 1 collects only the total frame duration. FrameMetrics exists from API 24.
        this.a = Build.VERSION.SDK_INT >= 24 ? new a_2(1) : new b_2();
    }

}
