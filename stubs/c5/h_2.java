// Stand-in for the Play-services Tasks API's SuccessContinuation.
package c5;

import tasks.Task;

public interface h_2 {
    /** then(result): the task that continues from a successful result. */
    Task a(Object result) throws Exception;
}
