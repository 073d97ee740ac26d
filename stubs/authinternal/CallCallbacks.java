// Stand-in for Firebase Auth's binder callbacks of one remote call: the answer completes the call's task.
package authinternal;

import com.google.android.gms.common.api.Status;

import api.ApiException;
import tasks.TaskCompletionSource;

public class CallCallbacks {
    private final AuthCall<?> call;

    public CallCallbacks(AuthCall<?> call) {
        this.call = call;
    }

    private TaskCompletionSource source() {
        return (TaskCompletionSource) this.call.result.source;
    }

    public void onResult(Object result) {
        source().succeed(result);
    }

    public void onFailure(Status status) {
        source().fail(new ApiException(status.code, status.message));
    }
}
