// Stand-in for Firebase Auth's handler of an answer without data: tells the listener the request of its kind is done.
package authinternal;

import errors.StatusCodes;

public class StatusForwarder implements ResultCallback<Object> {
    private final AuthCallback callback;
    public final int kind;

    public StatusForwarder(AuthCallback callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void onSuccess(Object result) {
        this.callback.completed(this.kind);
    }

    @Override
    public void onFailure(String message) {
        this.callback.failed(StatusCodes.fromMessage(message));
    }
}
