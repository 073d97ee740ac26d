// Stand-in for Firebase Auth's FirebaseUser (the signed-in user).
package account;

public class AuthUser {
    private final String uid;

    public AuthUser(String uid) {
        this.uid = uid;
    }

    /** getUid */
    public String getUserId() {
        return this.uid;
    }
}
