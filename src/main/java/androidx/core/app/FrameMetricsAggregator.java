/*
 * Builds histograms of per-frame rendering durations for activity windows, counted per whole
 * millisecond. The constructor picks a collector by SDK level. From API 24 the collector tracks
 * total duration only (mask 1); below it, add does nothing. add allocates a histogram for each
 * tracked metric, starts the shared background thread once and registers the listener, which fills
 * the histograms on that thread. remove unregisters the listener and hands back the same arrays.
 */
package androidx.core.app;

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
 * Chooses a frame-metrics collector by SDK level. Below 24 the no-op version returns null from remove.
 */
public class FrameMetricsAggregator {

    public static class FrameMetricsBaseImpl {
        public void add(Activity activity) {
        }

        public SparseIntArray[] remove(Activity activity) {
            return null;
        }
    }

    public static class FrameMetricsApi24Impl extends FrameMetricsBaseImpl {
        /**
         * Static, so one thread and handler serve every instance; they are created on the first
         * add and never stopped here.
         */
        public static HandlerThread frameMetricsThread;
        public static Handler frameMetricsHandler;
        public int trackingFlags;
        /**
         * One histogram per metric, indexed by bit position: flag value 1 << i uses slot i. Slots
         * for untracked metrics stay null.
         */
        public SparseIntArray[] metrics = new SparseIntArray[9];
        public ArrayList<WeakReference<Activity>> activities = new ArrayList <WeakReference<Activity>>();

        public FrameMetricsApi24Impl(int mask) {
            trackingFlags = mask;
        }

        public Window.OnFrameMetricsAvailableListener listener = new Window.OnFrameMetricsAvailableListener() {
            @Override
            public void onFrameMetricsAvailable(Window window, FrameMetrics frameMetrics, int n) {
                // Runs on the background handler thread. Bit 1 counts TOTAL_DURATION.
                if ((trackingFlags & 1) != 0) {
                    addDurationItem(metrics[0], frameMetrics.getMetric(FrameMetrics.TOTAL_DURATION));
                }
                if ((trackingFlags & 2) != 0) {
                    addDurationItem(metrics[1], frameMetrics.getMetric(FrameMetrics.INPUT_HANDLING_DURATION));
                }
                if ((trackingFlags & 4) != 0) {
                    addDurationItem(metrics[2], frameMetrics.getMetric(FrameMetrics.LAYOUT_MEASURE_DURATION));
                }
                if ((trackingFlags & 8) != 0) {
                    addDurationItem(metrics[3], frameMetrics.getMetric(FrameMetrics.DRAW_DURATION));
                }
                if ((trackingFlags & 16) != 0) {
                    addDurationItem(metrics[4], frameMetrics.getMetric(FrameMetrics.SYNC_DURATION));
                }
                // Bit 64 maps to slot 6 and bit 32 to slot 5; the checks run out of order, but
                // each still writes its own slot.
                if ((trackingFlags & 64) != 0) {
                    addDurationItem(metrics[6], frameMetrics.getMetric(FrameMetrics.SWAP_BUFFERS_DURATION));
                }
                if ((trackingFlags & 32) != 0) {
                    addDurationItem(metrics[5], frameMetrics.getMetric(FrameMetrics.COMMAND_ISSUE_DURATION));
                }
                if ((trackingFlags & 128) != 0) {
                    addDurationItem(metrics[7], frameMetrics.getMetric(FrameMetrics.UNKNOWN_DELAY_DURATION));
                }
                if ((trackingFlags & 256) != 0) {
                    addDurationItem(metrics[8], frameMetrics.getMetric(FrameMetrics.ANIMATION_DURATION));
                }
            }
        };

        @Override
        public void add(Activity activity) {
            if (frameMetricsThread == null) {
                frameMetricsThread = new HandlerThread("FrameMetricsAggregator");
                frameMetricsThread.start();
                frameMetricsHandler = new Handler(frameMetricsThread.getLooper());
            }
            int index = 0;
            // Allocates only missing slots, so a second add keeps the earlier counts.
            while (index <= 8) {
                if (this.metrics[index] == null && (this.trackingFlags & 1 << index) != 0) {
                    this.metrics[index] = new SparseIntArray();
                }
                ++index;
            }
            // Frame callbacks arrive on the shared handler thread, not on the main thread.
            activity.getWindow().addOnFrameMetricsAvailableListener(this.listener, frameMetricsHandler);
            // Weak references, so tracking does not keep a finished activity alive.
            this.activities.add(new WeakReference <Activity>(activity));
        }

        @Override
        public SparseIntArray[] remove(Activity activity) {
            Iterator<WeakReference<Activity>> iterator = this.activities.iterator();
            while (iterator.hasNext()) {
                WeakReference<Activity> weakReference = iterator.next();
                if (weakReference.get() != activity) continue;
                // Removes only the first match; the break right after keeps the iterator from
                // being used once the list has changed.
                this.activities.remove(weakReference);
                break;
            }
            activity.getWindow().removeOnFrameMetricsAvailableListener(this.listener);
            // The live arrays, not a copy; the shared listener can still add to them for other
            // activities still registered.
            return this.metrics;
        }

        public void addDurationItem(SparseIntArray sparseIntArray, long l) {
            // Null when the metric's flag is off.
            if (sparseIntArray == null) {
                return;
            }
            // Round nanoseconds to the nearest millisecond
            int n = (int) ((l + 500000) / 1000000);
            if (l < 0) {
                return;
            }
            // Keyed by whole milliseconds: 16,600,000 ns rounds to (16,600,000 + 500,000) /
            // 1,000,000 = 17. get returns 0 for an unseen key, so the first such frame stores 1.
            sparseIntArray.put(n, sparseIntArray.get(n) + 1);
        }
    }


    public FrameMetricsBaseImpl instance;


    public FrameMetricsAggregator() {
        // From API 24 (N) the window frame-metrics listener is used; mask 1 tracks total duration
        // only.
        this.instance = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? new FrameMetricsApi24Impl(1) : new FrameMetricsBaseImpl();
    }

}
