package app.billing;

/**
 * Receives the single result of an asynchronous check or lookup.
 */
public interface ResultCallback {
    void onResult(Object result);
}
