// Stand-in for Firebase Auth's service behind the bound client: a local phone / second-factor service that answers
// each call on its callbacks from what it is sent.
package authinternal;

import com.google.android.gms.common.api.Status;

import java.util.HashMap;
import java.util.Map;

public class AuthService {
    /** The code "sent" to each user's phone. */
    private final Map<String, String> codes = new HashMap<>();

    /** Starts a phone verification: the code is the number's last six digits; answers the session. */
    public synchronized void startPhone(PhoneStartRequest request, CallCallbacks callbacks) {
        String digits = request.number == null ? "" : request.number.replaceAll("\\D", "");
        if (digits.length() < 6) {
            callbacks.onFailure(new Status(17042, "INVALID_PHONE_NUMBER"));
            return;
        }
        this.codes.put(request.uid, digits.substring(digits.length() - 6));
        callbacks.onResult(request.session);
    }

    /** Finishes a phone verification: answers the user id when the code is the one sent. */
    public synchronized void finishPhone(PhoneFinishRequest request, CallCallbacks callbacks) {
        String code = this.codes.get(request.uid);
        if (code == null || !code.equals(request.code)) {
            callbacks.onFailure(new Status(17044, "INVALID_CODE"));
            return;
        }
        this.codes.remove(request.uid);
        callbacks.onResult(request.uid);
    }

    /** A request the service accepts as it is: answers it back. */
    public void sendRequest(Object request, CallCallbacks callbacks) {
        callbacks.onResult(request);
    }

    /** A second-factor step: answers it back. */
    public void sendFactor(Object request, CallCallbacks callbacks) {
        callbacks.onResult(request);
    }

    /** A request answered by a status: answers success. */
    public void sendStatus(Object request, CallCallbacks callbacks) {
        callbacks.onResult(new Status(0, null));
    }
}
