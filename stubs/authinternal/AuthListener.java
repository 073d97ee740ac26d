// Stand-in for Firebase Auth's binder callbacks (the caller's side of a forwarded request).
package authinternal;

import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public interface AuthListener {
    void onSignedIn(TokenResponse token, AccountInfo account) throws RemoteException;

    void onCredentialFailure(CredentialFailure failure) throws RemoteException;

    void onFailure(Status status) throws RemoteException;

    /** A request that answers with no data finished (kind names the request). */
    void onCompleted(int kind) throws RemoteException;
}
