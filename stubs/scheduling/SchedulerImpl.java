// Stand-in for the transport runtime's JobInfoScheduler: keeps the pending upload of each channel with its due time.
package scheduling;

import android.content.Context;
import android.os.SystemClock;

import java.util.LinkedHashMap;
import java.util.Map;

import transport.SendContext;

public class SchedulerImpl {
    public final Context context;
    public final SchedulerConfig config;
    /** Channel to the uptime at which its upload is due; one entry per channel. */
    public final Map<SendContext, Long> scheduled = new LinkedHashMap<>();

    public SchedulerImpl(Context context, SchedulerConfig config) {
        this.context = context;
        this.config = config;
    }

    /** Schedules the channel's upload unless one is already pending. */
    public synchronized void schedule(SendContext channel, int attempt) {
        if (!this.scheduled.containsKey(channel)) {
            this.scheduled.put(channel, SystemClock.uptimeMillis() + this.config.delayFor(attempt));
        }
    }
}
