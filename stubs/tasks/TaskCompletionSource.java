// Stand-in for the Play-services Tasks API's TaskCompletionSource: the producer side of a Task.
package tasks;

public class TaskCompletionSource<T> {

    /** getTask */
    public final Task<T> a = new Task<>();

    /** setResult */
    public void succeed(T result) {
        a.setResult(result);
    }

    /** setException */
    public void fail(Exception exception) {
        a.setException(exception);
    }
}
