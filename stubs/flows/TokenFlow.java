// Stand-in for Firebase Auth's account-info answer handler of a resolved sign-in.
package flows;

import app.credential.CredentialHandler;
import authinternal.AccountInfo;
import authinternal.AuthCallback;
import authinternal.ResultCallback;
import authinternal.ResultWrapper;
import authinternal.TokenResponse;

public class TokenFlow implements ResultCallback<AccountInfo> {
    private final ResultCallback failCallback;
    private final AuthCallback callback;
    private final TokenResponse token;

    public TokenFlow(CredentialHandler handler, ResultCallback failCallback, AuthCallback callback, TokenResponse token,
                     ResultWrapper pending) {
        this.failCallback = failCallback;
        this.callback = callback;
        this.token = token;
    }

    @Override
    public void onSuccess(AccountInfo account) {
        this.callback.signedIn(this.token, account);
    }

    @Override
    public void onFailure(String message) {
        this.failCallback.onFailure(message);
    }
}
