package app.billing;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import rentatro.guru.genshin.MainActivity;
import rentatro.guru.genshin.R;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import api.ApiException;
import auth.GoogleSignIn;
import credential.GoogleAuthCredential;
import tasks.OnCompleteListener;
import tasks.Task;
import ui.Messages;

/**
 * Serves two roles. onActivityResult() handles the Google sign-in activity result, and onComplete() handles completion of
 * the Firebase credential sign-in. The type argument is ignored.
 */
public final class SignInResultCallback implements ActivityResultCallback, OnCompleteListener {
    public final MainActivity activity;

    public SignInResultCallback(MainActivity activity, int type) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Object result) {
        MainActivity activity = this.activity;
        ActivityResult activityResult = (ActivityResult)result;

        // Results other than RESULT_OK are dropped with no message and no postAdVisibility call.
        if (activityResult.k == Activity.RESULT_OK) {
            Intent data = activityResult.l;
            try {
                // Google Sign In was successful, authenticate with Firebase
                GoogleSignInAccount account = (GoogleSignInAccount) GoogleSignIn.a(data).o(ApiException.class);
                Log.d("MainActivity", "[googleSignInActivityResultLauncher] Google Account ID: " + account.l);

                // Get credential object from the account token with no access token
                GoogleAuthCredential credential = new GoogleAuthCredential(account.m, null);

                // Sign in with credential
                UserSession.auth.c(credential)
                        .b(activity, new SignInResultCallback(activity, 1));
            } catch (ApiException e) {
                // Google Sign In failed
                Log.w("MainActivity", "[googleSignInActivityResultLauncher] Google sign in failed", e);
                Messages.showMessage(activity.drawerLayout, R.string.login_failed);
                // Ads become visible again on failure, just as d() does after the credential
                // sign-in.
                activity.postAdVisibility(true);
            }
            return;
        }
    }

    @Override
    public void onComplete(Task task) {
        MainActivity activity = this.activity;
        // Ad visibility is restored whether the sign-in succeeded or failed.
        if (task.r()) {
            Log.d("MainActivity", "[signInWithCredential] success");
        } else {
            // If sign in fails, display a message to the user.
            Log.w("MainActivity", "[signInWithCredential] failed", task.m());
            Messages.showMessage(activity.drawerLayout, R.string.login_failed);
        }
        activity.postAdVisibility(true);
    }
}
