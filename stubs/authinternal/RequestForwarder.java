// Stand-in for Firebase Auth's sign-up answer handler: with the new tokens it asks for the account (kind 0).
package authinternal;

import app.credential.CredentialHandler;
import errors.StatusCodes;

public class RequestForwarder implements ResultCallback<TokenResponse> {
    private final CredentialHandler handler;
    private final AuthCallback callback;
    public final int kind;

    public RequestForwarder(CredentialHandler handler, AuthCallback callback, int kind) {
        this.handler = handler;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void onSuccess(TokenResponse token) {
        this.handler.sendTokenRequest(token, null, null, Boolean.FALSE, null, this.callback, this);
    }

    @Override
    public void onFailure(String message) {
        this.callback.failed(StatusCodes.fromMessage(message));
    }
}
