// Stand-in for Firebase Auth's phone verification start request (number, session, user id).
package authinternal;

public class PhoneStartRequest {
    public final String number;
    public final String session;
    public final String uid;

    public PhoneStartRequest(String number, String session, String uid) {
        this.number = number;
        this.session = session;
        this.uid = uid;
    }
}
