// Stand-in for the Realtime Database client's DefaultRunLoop: one worker thread that runs reads and writes in order.
package utilities;

import java.util.concurrent.ScheduledThreadPoolExecutor;

public final class DefaultRunLoop {

    /** the executor */
    public final ScheduledThreadPoolExecutor a = new ScheduledThreadPoolExecutor(1, runnable -> {
        Thread thread = new Thread(runnable, "FirebaseDatabaseWorker");
        thread.setDaemon(true);
        return thread;
    });
}
