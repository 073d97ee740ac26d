// Stand-in for Firebase Auth's binding of a remote call to the task source its answer completes.
package authinternal;

public class CallResult<C, S> {
    public final C call;
    public final S source;

    public CallResult(C call, S source) {
        this.call = call;
        this.source = source;
    }
}
