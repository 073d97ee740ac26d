// Stand-in for Firebase Functions' step that gets the call context before a callable call.
package provider;

import functions.FirebaseFunctions;
import tasks.Continuation;
import tasks.Task;

public final class ContextContinuation implements Continuation<Void, Task<Object>> {

    private final FirebaseFunctions functions;

    public ContextContinuation(FirebaseFunctions functions) {
        this.functions = functions;
    }

    @Override
    public Task<Object> then(Task<Void> task) throws Exception {
        return Task.forResult(this.functions.contextProvider.call());
    }
}
