// Stand-in for the Play-services Tasks API's Task: a result or a failure that arrives once, with listeners
// that run on the main thread and continuations that run where the task completes.
package tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Task<T> {

    private boolean complete;
    private T result;
    private Exception exception;
    private final List<Runnable> whenComplete = new ArrayList<>();

    /** A task that has already finished with this result. */
    public static <T> Task<T> forResult(T result) {
        Task<T> task = new Task<>();
        task.setResult(result);
        return task;
    }

    void setResult(T value) {
        finish(value, null);
    }

    void setException(Exception error) {
        finish(null, error);
    }

    private void finish(T value, Exception error) {
        List<Runnable> toRun;
        synchronized (this) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            result = value;
            exception = error;
            toRun = new ArrayList<>(whenComplete);
            whenComplete.clear();
        }
        for (Runnable runnable : toRun) {
            runnable.run();
        }
    }

    private void whenComplete(Runnable runnable) {
        synchronized (this) {
            if (!complete) {
                whenComplete.add(runnable);
                return;
            }
        }
        runnable.run();
    }

    private Runnable onMainThread(OnCompleteListener<T> listener) {
        return () -> new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
    }

    /** The listener runs on the main thread. */
    public Task<T> addOnCompleteListener(Activity activity, OnCompleteListener<T> listener) {
        whenComplete(onMainThread(listener));
        return this;
    }

    /** addOnCompleteListener(listener): the listener runs on the main thread. */
    public Task<T> c(OnCompleteListener<T> listener) {
        whenComplete(onMainThread(listener));
        return this;
    }

    /** continueWithTask: the task the continuation gives completes the returned task. */
    public <R> Task<R> k(Continuation<T, Task<R>> continuation) {
        Task<R> next = new Task<>();
        whenComplete(() -> {
            Task<R> inner;
            try {
                inner = continuation.then(this);
            } catch (Exception e) {
                next.setException(e);
                return;
            }
            inner.whenComplete(() -> {
                if (inner.isSuccessful()) {
                    next.setResult(inner.result);
                } else {
                    next.setException(inner.exception);
                }
            });
        });
        return next;
    }

    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    public synchronized Exception getException() {
        return exception;
    }

    public synchronized T getResult() {
        if (!complete) {
            throw new IllegalStateException("Task is not yet complete");
        }
        if (exception != null) {
            throw new RuntimeExecutionException(exception);
        }
        return result;
    }

    /** A failure of that type is thrown as it is. */
    public synchronized <X extends Throwable> T getResult(Class<X> type) throws X {
        if (exception != null && type.isInstance(exception)) {
            throw type.cast(exception);
        }
        return getResult();
    }

    /** The unchecked wrapper getResult throws for a failed task. */
    public static final class RuntimeExecutionException extends RuntimeException {
        public RuntimeExecutionException(Throwable cause) {
            super(cause);
        }
    }
}
