// Stand-in for Firebase Auth's internal API callback: one answer of the auth service, or its error text.
package authinternal;

public interface ResultCallback<T> {
    void onSuccess(T result);

    /** The service's error text, e.g. "EMAIL_EXISTS" or "WEAK_PASSWORD : detail". */
    void onFailure(String message);
}
