// Stand-in for the transport runtime's WorkInitializer: the store whose channels get scheduled, and the scheduler.
package scheduling;

import eventstore.EventStore;

public class UploadJob {
    public final EventStore store;
    public final SchedulerImpl scheduler;

    public UploadJob(EventStore store, SchedulerImpl scheduler) {
        this.store = store;
        this.scheduler = scheduler;
    }
}
