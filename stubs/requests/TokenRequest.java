// Stand-in for the account-info (getAccountInfo) request of the auth service: the id token to look up.
package requests;

public class TokenRequest {
    public final String idToken;
    public final int kind;

    public TokenRequest(String idToken, int kind) {
        this.idToken = idToken;
        this.kind = kind;
    }
}
