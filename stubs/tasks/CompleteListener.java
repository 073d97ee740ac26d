// Stand-in for a Play-services Tasks completion listener that is also told the outcome as an exception or null.
package tasks;

public interface CompleteListener<T> extends OnCompleteListener<T> {
    /** onComplete(Exception): null when the work succeeded. */
    void finish(Exception exception);
}
