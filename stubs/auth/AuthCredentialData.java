// Stand-in for Firebase Auth's AuthCredential of an identity provider (provider id and its tokens).
package auth;

public class AuthCredentialData {
    public final String providerId;
    public final String idToken;
    public final String accessToken;

    public AuthCredentialData(String providerId, String idToken, String accessToken) {
        this.providerId = providerId;
        this.idToken = idToken;
        this.accessToken = accessToken;
    }
}
