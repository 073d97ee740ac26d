// Stand-in for Firebase Functions' step that makes the callable call once the context is known.
package callable;

import functions.CallableResult;
import functions.FirebaseFunctions;
import functions.HttpsCallOptions;
import tasks.Continuation;
import tasks.Task;
import tasks.TaskCompletionSource;

public final class CallContinuation implements Continuation<Object, Task<CallableResult>> {

    private final FirebaseFunctions functions;
    private final String name;
    private final Object data;
    private final HttpsCallOptions options;

    public CallContinuation(FirebaseFunctions functions, String name, Object data, HttpsCallOptions options) {
        this.functions = functions;
        this.name = name;
        this.data = data;
        this.options = options;
    }

    @Override
    public Task<CallableResult> then(Task<Object> task) {
        if (!task.isSuccessful()) {
            TaskCompletionSource<CallableResult> failed = new TaskCompletionSource<>();
            failed.fail(task.getException());
            return failed.a;
        }
        return this.functions.call(this.name, this.data, task.getResult(), this.options);
    }
}
