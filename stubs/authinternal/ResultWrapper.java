// Stand-in for Firebase Auth's pending sign-in result: the account it is pending for.
package authinternal;

public class ResultWrapper {
    public final String email;

    public ResultWrapper(String email) {
        this.email = email;
    }
}
