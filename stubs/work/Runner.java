// Stand-in for the transport runtime's SynchronizationGuard: runs a critical section.
package work;

public interface Runner {
    /** The critical section it runs. */
    interface Task extends jobs.Producer {
    }
}
