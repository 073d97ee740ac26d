// Stand-in for Firebase Auth's callback wrapper: the listener a request answers and the logger of lost answers.
package authinternal;

import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.common.api.Status;

import logging.TaggedLogger;

public class AuthCallback {
    public final AuthListener service;
    public final TaggedLogger logger = new TaggedLogger("AuthCallback", "");

    public AuthCallback(AuthListener service) {
        this.service = service;
    }

    /** Tells the listener of a sign-in; a RemoteException is logged. */
    public void signedIn(TokenResponse token, AccountInfo account) {
        try {
            this.service.onSignedIn(token, account);
        } catch (RemoteException e) {
            Log.e(this.logger.tag, this.logger.format("RemoteException when sending sign-in result", new Object[0]), e);
        }
    }

    /** Tells the listener of a failure; a RemoteException is logged. */
    public void failed(Status status) {
        try {
            this.service.onFailure(status);
        } catch (RemoteException e) {
            Log.e(this.logger.tag, this.logger.format("RemoteException when sending failure result", new Object[0]), e);
        }
    }

    /** Tells the listener a request finished; a RemoteException is logged. */
    public void completed(int kind) {
        try {
            this.service.onCompleted(kind);
        } catch (RemoteException e) {
            Log.e(this.logger.tag, this.logger.format("RemoteException when sending completion", new Object[0]), e);
        }
    }
}
