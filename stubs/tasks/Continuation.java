// Stand-in for the Play-services Tasks API's Continuation.
package tasks;

public interface Continuation<T, R> {
    R then(Task<T> task) throws Exception;
}
