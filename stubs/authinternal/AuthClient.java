// Stand-in for Firebase Auth's bound Play-services client: gives the service the remote calls go to.
package authinternal;

public class AuthClient {
    private final AuthService service;

    public AuthClient(AuthService service) {
        this.service = service;
    }

    /** getService */
    public AuthService getService() {
        return this.service;
    }
}
