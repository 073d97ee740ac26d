// Stand-in for Firebase Functions' HttpsCallOptions (the default call options).
package functions;

public final class HttpsCallOptions {

    /** timeout in milliseconds */
    public final long timeout = 70_000;
}
