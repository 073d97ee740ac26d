// Stand-in for Firebase Auth's account-info answer handler: the tokens and the account make the sign-in.
package scheduling;

import auth.AuthCredentialData;
import authinternal.AccountInfo;
import authinternal.AuthCallback;
import authinternal.ResultCallback;
import authinternal.TokenResponse;

public class AccountInfoCallback implements ResultCallback<AccountInfo> {
    private final ResultCallback failCallback;
    public final String clientId;
    public final String idToken;
    public final Boolean forwardSignIn;
    public final AuthCredentialData credential;
    private final AuthCallback callback;
    private final TokenResponse token;

    public AccountInfoCallback(ResultCallback failCallback, String clientId, String idToken, Boolean forwardSignIn,
                               AuthCredentialData credential, AuthCallback callback, TokenResponse token) {
        this.failCallback = failCallback;
        this.clientId = clientId;
        this.idToken = idToken;
        this.forwardSignIn = forwardSignIn;
        this.credential = credential;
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
