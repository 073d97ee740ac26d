// Stand-in for the Play-services Tasks API's SuccessContinuation.
package tasks;

public interface SuccessContinuation {
    /** The task that continues from a successful result. */
    Task then(Object result) throws Exception;
}
