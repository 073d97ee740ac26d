// Stand-in for a Firebase Auth remote call: a request sent as it is (e.g. a second-factor enrolment start).
package authinternal;

public class RequestCall extends AuthCall<Object> {
    public RequestCall(Object request) {
        super(request);
    }
}
