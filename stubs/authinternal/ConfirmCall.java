// Stand-in for a Firebase Auth remote call: a confirmation request sent as it is.
package authinternal;

public class ConfirmCall extends AuthCall<Object> {
    public ConfirmCall(Object request) {
        super(request);
    }
}
