// Stand-in for Firebase Auth's mapping of a server error text ("CODE" or "CODE : detail") to a status.
package errors;

import com.google.android.gms.common.api.Status;

import java.util.HashMap;
import java.util.Map;

public final class StatusCodes {
    private static final Map<String, Integer> CODES = new HashMap<>();

    static {
        CODES.put("EMAIL_EXISTS", 17007);
        CODES.put("INVALID_EMAIL", 17008);
        CODES.put("INVALID_PASSWORD", 17009);
        CODES.put("USER_NOT_FOUND", 17011);
        CODES.put("INVALID_ID_TOKEN", 17017);
        CODES.put("TOKEN_EXPIRED", 17021);
        CODES.put("WEAK_PASSWORD", 17026);
        CODES.put("MISSING_EMAIL", 17034);
    }

    private StatusCodes() {
    }

    /** The status of a known code, with the detail as its message; any other text is an internal error 17499. */
    public static Status fromMessage(String message) {
        int sep = message.indexOf(" : ");
        String code = (sep < 0 ? message : message.substring(0, sep)).trim();
        String detail = sep < 0 ? null : message.substring(sep + 3);
        Integer known = CODES.get(code);
        return known != null ? new Status(known, detail) : new Status(17499, message);
    }
}
