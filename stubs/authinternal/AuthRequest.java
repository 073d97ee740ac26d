// Stand-in for Firebase Auth's sign-up request (email and password).
package authinternal;

public class AuthRequest {
    public final String email;
    public final String password;

    public AuthRequest(String email, String password) {
        this.email = email;
        this.password = password;
    }
}
