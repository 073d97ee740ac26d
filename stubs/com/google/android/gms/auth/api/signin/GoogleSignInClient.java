// Stand-in for Google sign-in's GoogleSignInClient (builds the sign-in intent, signs out).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;

import tasks.Task;

public class GoogleSignInClient {
    public final Context applicationContext;
    public final GoogleSignInOptions options;

    public GoogleSignInClient(Activity activity, GoogleSignInOptions options) {
        this.applicationContext = activity.getApplicationContext();
        this.options = options;
    }

    /** 1-based: 4 is the plain sign-in intent */
    public int getImplementation() {
        return 4;
    }

    /** Nothing is kept here, so it succeeds at once */
    public Task<Void> signOut() {
        return Task.forResult(null);
    }
}
