// Stand-in for Firebase Auth's token refresh answer handler: hands the refreshed tokens (or the error) on.
package callbacks;

import authinternal.ResultCallback;
import authinternal.TokenResponse;

public class RefreshCallback implements ResultCallback<TokenResponse> {
    private final ResultCallback<TokenResponse> callback;

    public RefreshCallback(ResultCallback<TokenResponse> callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(TokenResponse token) {
        this.callback.onSuccess(token);
    }

    @Override
    public void onFailure(String message) {
        this.callback.onFailure(message);
    }
}
