// Stand-in for Firebase Auth's pending sign-in: the answer handler of a resolve, and the request that signs in with
// its tokens.
package flows;

import app.credential.CredentialHandler;
import authinternal.AuthCallback;
import authinternal.ResolveTokenRequest;
import authinternal.ResultCallback;
import authinternal.ResultWrapper;
import authinternal.TokenResponse;

public class SignInFlow implements ResultCallback<TokenResponse> {
    private final CredentialHandler handler;
    private final ResultWrapper pending;
    private final AuthCallback callback;
    /** The tokens this sign-in goes with. */
    public final TokenResponse token;
    private final ResultCallback failCallback;

    public SignInFlow(CredentialHandler handler, ResultWrapper pending, ResolveTokenRequest request,
                      AuthCallback callback, TokenResponse token, ResultCallback failCallback) {
        this.handler = handler;
        this.pending = pending;
        this.callback = callback;
        this.token = token;
        this.failCallback = failCallback;
    }

    /** The resolved tokens: their account is looked up to finish the sign-in. */
    @Override
    public void onSuccess(TokenResponse resolved) {
        CredentialHandler.fetchTokenResult(this.handler, this.callback, resolved, this.pending, this.failCallback);
    }

    @Override
    public void onFailure(String message) {
        this.failCallback.onFailure(message);
    }
}
