// Stand-in for Google sign-in's GoogleSignInAccount (the signed-in Google account).
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    /** id */
    public final String l;
    /** idToken */
    public final String m;
    /** email */
    public final String n;

    public GoogleSignInAccount(String id, String idToken, String email) {
        this.l = id;
        this.m = idToken;
        this.n = email;
    }
}
