// Stand-in for Google sign-in's GoogleSignIn: reads the account from a sign-in answer.
package auth;

import android.content.Intent;

import api.ApiException;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import tasks.Task;
import tasks.TaskCompletionSource;

public final class GoogleSignIn {
    /** Extras of a sign-in answer: the account's id token (required), email and id. */
    public static final String EXTRA_ID_TOKEN = "idToken";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_ID = "id";

    private GoogleSignIn() {
    }

    /** The account, or an ApiException when the answer carries none. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        TaskCompletionSource<GoogleSignInAccount> source = new TaskCompletionSource<>();
        String idToken = data == null ? null : data.getStringExtra(EXTRA_ID_TOKEN);
        if (idToken == null || idToken.isEmpty()) {
            source.fail(new ApiException(12500, "sign-in answer carries no account"));
        } else {
            String email = data.getStringExtra(EXTRA_EMAIL);
            String id = data.getStringExtra(EXTRA_ID);
            source.succeed(new GoogleSignInAccount(id != null ? id : email, idToken, email));
        }
        return source.a;
    }
}
