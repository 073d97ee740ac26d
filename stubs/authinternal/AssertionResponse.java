// Stand-in for Firebase Auth's verifyAssertion response: the tokens, or a conflict / error, and the IdP credential.
package authinternal;

import auth.AuthCredentialData;

public class AssertionResponse {
    public boolean hasConflict;
    public String errorMessage;
    public String idToken;
    public String clientId;
    public String refreshToken;
    public String accessToken;
    public Long expiresIn;
    public String requestClientId;
    public String requestIdToken;
    public Boolean forwardSignIn;
    public String providerId;
    public String oauthIdToken;
    public String oauthAccessToken;

    /** The identity provider's credential, or null without a provider. */
    public AuthCredentialData toCredential() {
        return this.providerId == null ? null
                : new AuthCredentialData(this.providerId, this.oauthIdToken, this.oauthAccessToken);
    }
}
