// Stand-in for Firebase Functions' HttpsCallableResult.
package functions;

public final class CallableResult {

    /** getData: the function's answer as plain values (HashMap, ArrayList, Long, Double, Boolean, String). */
    public final Object data;

    public CallableResult(Object data) {
        this.data = data;
    }
}
