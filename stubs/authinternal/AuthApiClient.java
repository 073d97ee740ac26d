// Stand-in for Firebase Auth's REST client (identity toolkit and secure token service): a local sign-in service
// that keeps the accounts made through it and answers each request from what it is sent.
package authinternal;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import app.map.cache.MultiHolder;
import flows.SignInFlow;
import requests.TokenRequest;

public class AuthApiClient {
    private final Map<String, AccountInfo> byEmail = new HashMap<>();
    private final Map<String, AccountInfo> byAccessToken = new HashMap<>();
    private final Map<String, AccountInfo> byRefreshToken = new HashMap<>();
    private int issued;

    /** New tokens of the account: a fresh access token and the account's refresh token. */
    private synchronized TokenResponse issue(AccountInfo account) {
        String access = "at." + account.localId + "." + (++this.issued);
        String refresh = "rt." + account.localId;
        this.byAccessToken.put(access, account);
        this.byRefreshToken.put(refresh, account);
        return new TokenResponse(refresh, access, 3600L, "Bearer");
    }

    /** signUpNewUser: a new account for the email, signed in. */
    public void signUp(AuthRequest request, ResultCallback<TokenResponse> callback) {
        AccountInfo account;
        synchronized (this) {
            if (request.email == null || request.email.isEmpty()) {
                callback.onFailure("MISSING_EMAIL");
                return;
            }
            if (!request.email.contains("@")) {
                callback.onFailure("INVALID_EMAIL");
                return;
            }
            if (this.byEmail.containsKey(request.email)) {
                callback.onFailure("EMAIL_EXISTS");
                return;
            }
            if (request.password == null || request.password.length() < 6) {
                callback.onFailure("WEAK_PASSWORD : Password should be at least 6 characters");
                return;
            }
            String localId = UUID.nameUUIDFromBytes(request.email.getBytes(StandardCharsets.UTF_8)).toString()
                    .replace("-", "");
            account = new AccountInfo(localId, request.email);
            this.byEmail.put(request.email, account);
        }
        callback.onSuccess(issue(account));
    }

    /** grantToken: new tokens for the refresh token in the body (holder.toJson()). */
    public void refresh(MultiHolder body, ResultCallback<TokenResponse> callback) {
        AccountInfo account;
        try {
            String refreshToken = new JSONObject(body.toJson()).getString("refreshToken");
            synchronized (this) {
                account = this.byRefreshToken.get(refreshToken);
            }
        } catch (JSONException e) {
            callback.onFailure("INVALID_REFRESH_TOKEN");
            return;
        }
        if (account == null) {
            callback.onFailure("INVALID_REFRESH_TOKEN");
            return;
        }
        callback.onSuccess(issue(account));
    }

    /** getAccountInfo: the account the id token was issued for. */
    public void getAccountInfo(TokenRequest request, ResultCallback<AccountInfo> callback) {
        AccountInfo account;
        synchronized (this) {
            account = this.byAccessToken.get(request.idToken);
        }
        if (account == null) {
            callback.onFailure("INVALID_ID_TOKEN");
        } else {
            callback.onSuccess(account);
        }
    }

    /** Resolves a pending sign-in: new tokens of the account it is pending for. */
    public void resolve(ResultWrapper pending, ResultCallback<TokenResponse> callback) {
        AccountInfo account;
        synchronized (this) {
            account = this.byEmail.get(pending.email);
        }
        if (account == null) {
            callback.onFailure("USER_NOT_FOUND");
        } else {
            callback.onSuccess(issue(account));
        }
    }

    /** Signs in with the request's tokens; the answer carries no data. */
    public void sendSignIn(SignInFlow request, ResultCallback<Object> callback) {
        AccountInfo account;
        synchronized (this) {
            account = request.token == null ? null : this.byAccessToken.get(request.token.accessToken);
        }
        if (account == null) {
            callback.onFailure("INVALID_ID_TOKEN");
        } else {
            callback.onSuccess(null);
        }
    }
}
