// Stand-in for a Firebase Auth remote call: a request answered by a status.
package authinternal;

public class StatusCall extends AuthCall<Object> {
    public StatusCall(Object request) {
        super(request);
    }
}
