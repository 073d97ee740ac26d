// Stand-in for Firebase Auth's GoogleAuthCredential (a Google id token to sign in with).
package credential;

public class GoogleAuthCredential {
    public final String idToken;
    public final String accessToken;

    public GoogleAuthCredential(String idToken, String accessToken) {
        this.idToken = idToken;
        this.accessToken = accessToken;
    }
}
