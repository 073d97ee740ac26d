// Stand-in for Firebase Auth's GetAccountInfoUser: the account an id token belongs to.
package authinternal;

public class AccountInfo {
    public final String localId;
    public final String email;

    public AccountInfo(String localId, String email) {
        this.localId = localId;
        this.email = email;
    }
}
