// Stand-in for the Firebase Auth remote call that finishes a phone verification of a user with its code.
package authinternal;

import account.AuthUser;

public class PhoneFinishCall extends AuthCall<String> {
    public final AuthUser user;

    public PhoneFinishCall(String code, AuthUser user) {
        super(code);
        this.user = user;
    }
}
