// Stand-in for Firebase Auth's token response (refresh and access token, lifetime, time of issue).
package authinternal;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenResponse {
    /** An access token is treated as expired this long before it really is. */
    private static final long MARGIN_MS = 5 * 60 * 1000;
    public final String refreshToken;
    public final String accessToken;
    public final Long expiresIn;
    public final String tokenType;
    public final long issuedAt;

    public TokenResponse(String refreshToken, String accessToken, Long expiresIn, String tokenType) {
        this(refreshToken, accessToken, expiresIn, tokenType, System.currentTimeMillis());
    }

    private TokenResponse(String refreshToken, String accessToken, Long expiresIn, String tokenType, long issuedAt) {
        this.refreshToken = refreshToken;
        this.accessToken = accessToken;
        this.expiresIn = expiresIn == null ? 3600L : expiresIn;
        this.tokenType = tokenType;
        this.issuedAt = issuedAt;
    }

    /** From its JSON form: refresh_token, access_token, expires_in (s), token_type, issued_at (ms). */
    public static TokenResponse parse(String json) {
        try {
            JSONObject o = new JSONObject(json);
            return new TokenResponse(o.getString("refresh_token"), o.optString("access_token", null),
                    o.optLong("expires_in", 0), o.optString("token_type", null), o.optLong("issued_at", 0));
        } catch (JSONException e) {
            throw new IllegalArgumentException("malformed token response", e);
        }
    }

    /** The access token is set and still valid for more than the margin. */
    public boolean isValid() {
        return this.accessToken != null && !this.accessToken.isEmpty()
                && this.issuedAt + this.expiresIn * 1000 > System.currentTimeMillis() + MARGIN_MS;
    }
}
