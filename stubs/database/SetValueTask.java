// Stand-in for the Realtime Database client's setValue work item, run on the repo's run loop.
package database;

import realtime.DatabaseFailure;
import snapshot.Node;
import utilities.Pair;
import utilities.TaskCompletionListener;

public final class SetValueTask implements Runnable {

    private final DatabaseReference reference;
    private final Node node;
    private final Pair<?, TaskCompletionListener> onComplete;

    public SetValueTask(DatabaseReference reference, Node node, Pair onComplete) {
        this.reference = reference;
        this.node = node;
        this.onComplete = onComplete;
    }

    @Override
    public void run() {
        DatabaseFailure failure = null;
        try {
            this.reference.a.set(this.reference.b, this.node);
        } catch (RuntimeException e) {
            failure = new DatabaseFailure(e.getMessage());
        }
        // Completes once the local write ends; the real client waits for the server to
        // acknowledge.
        this.onComplete.second.onComplete(failure, this.reference);
    }
}
