// Stand-in for a Firebase Auth remote call: a second-factor sign-in step.
package authinternal;

public class FactorCall extends AuthCall<Object> {
    public FactorCall(Object request) {
        super(request);
    }
}
