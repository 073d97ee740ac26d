// Stand-in for Google sign-in's GoogleSignInAccount (the signed-in Google account).
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    public final String id;
    public final String idToken;
    public final String email;

    public GoogleSignInAccount(String id, String idToken, String email) {
        this.id = id;
        this.idToken = idToken;
        this.email = email;
    }
}
