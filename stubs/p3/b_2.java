// Stand-in for Google sign-in's GoogleSignInClient (builds the sign-in intent, signs out).
package p3;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import tasks.Task;

public class b_2 {
    /** the application context */
    public final Context a;
    /** the sign-in options */
    public final GoogleSignInOptions d;

    public b_2(Activity activity, GoogleSignInOptions options) {
        this.a = activity.getApplicationContext();
        this.d = options;
    }

    /** implementation kind, 1-based: 4 is the plain sign-in intent */
    public int f() {
        return 4;
    }

    /** signOut: nothing is kept here, so it succeeds at once */
    public Task<Void> e() {
        return Task.forResult(null);
    }
}
