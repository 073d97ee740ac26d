// Stand-in for the Firebase Auth remote call that starts a phone verification for a user.
package authinternal;

import account.AuthUser;

public class PhoneStartCall extends AuthCall<PhoneStartRequest> {
    public final AuthUser user;

    public PhoneStartCall(PhoneStartRequest request, AuthUser user) {
        super(request);
        this.user = user;
    }
}
