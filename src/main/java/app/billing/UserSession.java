/*
 * Reads the signed-in user's id from field f of the shared FirebaseAuth instance, and returns null
 * when f holds no user.
 */
package app.billing;

import account.AuthUser;

import androidx.annotation.Nullable;

import com.google.firebase.auth.FirebaseAuth;

public class UserSession {
    public static final FirebaseAuth auth = FirebaseAuth.getInstance();

    @Nullable
    public static String getCurrentUserId() {
        @Nullable final AuthUser user = auth.f;
        if (user != null) return user.getUserId();
        return null;
    }
}
