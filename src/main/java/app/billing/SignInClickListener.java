/*
 * Handles two clicks on the main activity, by type. Type 0 dismisses the popup window; any other
 * value launches the Google sign-in activity through the activity's result launcher. The intent is
 * built from the sign-in helper's context and options. The helper's implementation number picks
 * the fallback action, the no-implementation action or no extra action.
 */
package app.billing;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;

import rentatro.guru.genshin.MainActivity;

import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import signin.SignInIntents;

public final class SignInClickListener implements View.OnClickListener {
    public final int type;
    public final MainActivity activity;

    public SignInClickListener(MainActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (this.type) {
            case 0:
                this.activity.popupWindow.dismiss();
                return;
            default:
                ActivityResultLauncher<Intent> launcher = this.activity.signInLauncher;
                GoogleSignInClient client = this.activity.signInHelper;
                Context context = client.applicationContext;
                // Zero-based implementation mode of the sign-in client
                int implementation = client.getImplementation() - 1;
                Intent intent;
                if (implementation != 2) {
                    if (implementation != 3) {
                        GoogleSignInOptions options = client.options;
                        SignInIntents.logger.log("getNoImplementationSignInIntent()");
                        intent = SignInIntents.createSignInIntent(context, options);
                        intent.setAction("com.google.android.gms.auth.NO_IMPL");
                    } else {
                        intent = SignInIntents.createSignInIntent(context, client.options);
                    }
                } else {
                    GoogleSignInOptions options = client.options;
                    SignInIntents.logger.log("getFallbackSignInIntent()");
                    intent = SignInIntents.createSignInIntent(context, options);
                    intent.setAction("com.google.android.gms.auth.APPAUTH_SIGN_IN");
                }
                // The result goes to whatever callback the launcher was registered with; the null
                // means no launch options.
                launcher.launch(intent, null);
        }
    }
}
