// Stand-in for Firebase Auth's phone verification finish request (user id and the code).
package authinternal;

public class PhoneFinishRequest {
    public final String uid;
    public final String code;

    public PhoneFinishRequest(String uid, String code) {
        this.uid = uid;
        this.code = code;
    }
}
