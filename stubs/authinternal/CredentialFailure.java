// Stand-in for Firebase Auth's failure with a credential (status, IdP credential, tokens of the attempt).
package authinternal;

import com.google.android.gms.common.api.Status;

import auth.AuthCredentialData;

public class CredentialFailure {
    public final Status status;
    public final AuthCredentialData credential;
    public final String idToken;
    public final String clientId;

    public CredentialFailure(Status status, AuthCredentialData credential, String idToken, String clientId) {
        this.status = status;
        this.credential = credential;
        this.idToken = idToken;
        this.clientId = clientId;
    }
}
