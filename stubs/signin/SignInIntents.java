// Stand-in for Google sign-in's internal intent builder (the intent that starts a sign-in).
package signin;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

public final class SignInIntents {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    public static final Logger logger = new Logger();

    private SignInIntents() {
    }

    /** The sign-in request: its action, this app as the asking package and the server client id. */
    public static Intent createSignInIntent(Context context, GoogleSignInOptions options) {
        Intent intent = new Intent(ACTION_SIGN_IN);
        intent.setPackage(context.getPackageName());
        intent.putExtra("serverClientId", options.serverClientId);
        return intent;
    }

    public static final class Logger {
        public void log(String message) {
            Log.d("GoogleSignInCommon", message);
        }
    }
}
