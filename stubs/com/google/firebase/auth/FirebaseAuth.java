// Stand-in for Firebase Auth's FirebaseAuth: signs in with a Google credential, holds the current user.
package com.google.firebase.auth;

import account.AuthUser;

import credential.GoogleAuthCredential;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import tasks.Task;
import tasks.TaskCompletionSource;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    /** the current user, null when signed out */
    public volatile AuthUser f;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public void signOut() {
        this.f = null;
    }

    /** The user id is derived from the credential's id token. */
    public Task<AuthUser> signInWithCredential(GoogleAuthCredential credential) {
        TaskCompletionSource<AuthUser> source = new TaskCompletionSource<>();
        if (credential.idToken == null || credential.idToken.isEmpty()) {
            source.fail(new IllegalArgumentException("The supplied auth credential is malformed"));
        } else {
            this.f = new AuthUser(userIdFor(credential.idToken));
            source.succeed(this.f);
        }
        return source.a;
    }

    /** The user id that signing in with this id token gives: 28 hex digits of its SHA-256. */
    public static String userIdFor(String idToken) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(idToken.getBytes(StandardCharsets.UTF_8));
            StringBuilder uid = new StringBuilder();
            for (int i = 0; i < 14; i++) {
                uid.append(String.format("%02x", hash[i]));
            }
            return uid.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
