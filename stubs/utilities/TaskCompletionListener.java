// Stand-in for the completion listener the Realtime Database client's wrapOnComplete makes: it ends a write's task.
package utilities;

import database.DatabaseException;
import database.DatabaseReference;
import realtime.DatabaseFailure;
import tasks.TaskCompletionSource;

public final class TaskCompletionListener {

    private final TaskCompletionSource<Void> source;

    public TaskCompletionListener(TaskCompletionSource<Void> source) {
        this.source = source;
    }

    public void onComplete(DatabaseFailure failure, DatabaseReference reference) {
        if (failure == null) {
            this.source.succeed(null);
        } else {
            this.source.fail(new DatabaseException(failure.message));
        }
    }
}
