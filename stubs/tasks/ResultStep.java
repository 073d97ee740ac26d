// Stand-in for the Play-services Tasks API's Continuation as whenAllComplete uses it (the list of finished tasks).
package tasks;

public interface ResultStep {
    /** then: the continuation's value once the task is done. */
    Object toListValue(Task task) throws Exception;
}
