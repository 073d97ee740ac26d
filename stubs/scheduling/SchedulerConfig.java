// Stand-in for the transport runtime's SchedulerConfig: the upload delay, doubled for each further attempt.
package scheduling;

public class SchedulerConfig {
    public final long delayMs;

    public SchedulerConfig(long delayMs) {
        this.delayMs = delayMs;
    }

    /** The wait before the given attempt (1 is the first). */
    public long delayFor(int attempt) {
        return this.delayMs << Math.max(0, attempt - 1);
    }
}
