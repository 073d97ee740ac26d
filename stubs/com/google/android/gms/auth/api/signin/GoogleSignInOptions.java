// Stand-in for Google sign-in's GoogleSignInOptions (what a sign-in asks for).
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoogleSignInOptions {
    /** SCOPE_EMAIL */
    public static final Scope v = new Scope("email");
    /** SCOPE_OPEN_ID */
    public static final Scope w = new Scope("openid");
    /** SCOPE_GAMES_LITE */
    public static final Scope x = new Scope("https://www.googleapis.com/auth/games_lite");
    /** SCOPE_GAMES */
    public static final Scope y = new Scope("https://www.googleapis.com/auth/games");
    /** DEFAULT_SIGN_IN: the user id and basic profile */
    public static final GoogleSignInOptions z = new GoogleSignInOptions(3,
            new ArrayList<>(Arrays.asList(w, new Scope("profile"))), null, false, false, false, null, null,
            new HashMap<>(), null);

    /** version */
    public final int k;
    /** scopes */
    public final ArrayList<Scope> l;
    /** account */
    public final Account m;
    /** idTokenRequested */
    public final boolean n;
    /** serverAuthCodeRequested */
    public final boolean o;
    /** forceCodeForRefreshToken */
    public final boolean p;
    /** serverClientId */
    public final String q;
    /** hostedDomain */
    public final String r;
    /** extensions */
    public final ArrayList<q3.a_2> s;
    /** logSessionId */
    public final String t;

    public GoogleSignInOptions(int version, ArrayList<Scope> scopes, Account account, boolean idTokenRequested,
            boolean serverAuthCodeRequested, boolean forceCodeForRefreshToken, String serverClientId,
            String hostedDomain, Map<Integer, q3.a_2> extensions, String logSessionId) {
        this.k = version;
        this.l = scopes;
        this.m = account;
        this.n = idTokenRequested;
        this.o = serverAuthCodeRequested;
        this.p = forceCodeForRefreshToken;
        this.q = serverClientId;
        this.r = hostedDomain;
        this.s = new ArrayList<>(extensions.values());
        this.t = logSessionId;
    }

    /** extensions list to a map by extension type */
    public static Map<Integer, q3.a_2> H0(List<q3.a_2> extensions) {
        HashMap<Integer, q3.a_2> map = new HashMap<>();
        if (extensions != null) {
            for (q3.a_2 extension : extensions) {
                map.put(extension.b, extension);
            }
        }
        return map;
    }
}
