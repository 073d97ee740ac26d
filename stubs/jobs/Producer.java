// Stand-in for the transport runtime's SynchronizationGuard.CriticalSection.
package jobs;

public interface Producer {
    /** execute */
    Object produceValue();
}
