// Stand-in for a registry of the task sources still waiting for a result.
package registry;

import java.util.Collection;
import java.util.concurrent.ConcurrentLinkedQueue;

import tasks.TaskCompletionSource;

public class TaskRegistry {
    public final Collection<TaskCompletionSource> pending = new ConcurrentLinkedQueue<>();
}
