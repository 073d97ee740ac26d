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
        if (activityResult.resultCode == Activity.RESULT_OK) {
            Intent data = activityResult.data;
            try {
                // Google Sign In was successful, authenticate with Firebase
                GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
                Log.d("MainActivity", "[googleSignInActivityResultLauncher] Google Account ID: " + account.id);

                // Get credential object from the account token with no access token
                GoogleAuthCredential credential = new GoogleAuthCredential(account.idToken, null);

                // Sign in with credential
                UserSession.auth.signInWithCredential(credential)
                        .addOnCompleteListener(activity, new SignInResultCallback(activity, 1));
            } catch (ApiException e) {
                // Google Sign In failed
                Log.w("MainActivity", "[googleSignInActivityResultLauncher] Google sign in failed", e);
                Messages.showMessage(activity.drawerLayout, R.string.login_failed);
                // Ads become visible again on failure, just as onComplete() does after the credential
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
        if (task.isSuccessful()) {
            Log.d("MainActivity", "[signInWithCredential] success");
        } else {
            // If sign in fails, display a message to the user.
            Log.w("MainActivity", "[signInWithCredential] failed", task.getException());
            Messages.showMessage(activity.drawerLayout, R.string.login_failed);
        }
        activity.postAdVisibility(true);
    }
}
