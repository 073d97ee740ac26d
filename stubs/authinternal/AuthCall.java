// Stand-in for the state of one Firebase Auth remote call: its request, the callbacks it is answered on, and the
// result binding made before it is sent.
package authinternal;

public abstract class AuthCall<R> {
    public final R request;
    public final CallCallbacks callbacks = new CallCallbacks(this);
    public CallResult result;

    protected AuthCall(R request) {
        this.request = request;
    }
}
