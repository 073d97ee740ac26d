// Stand-in for Tink's Util.getKeysetInfo (package-private in Tink).
package authinternal;

import com.google.crypto.tink.proto.Keyset;
import com.google.crypto.tink.proto.KeysetInfo;

public final class KeysetUtil {
    private KeysetUtil() {
    }

    /** Primary id and, per key, its type url, status, id and output prefix type. */
    public static KeysetSummary getInfo(KeysetData keyset) {
        KeysetInfo.Builder info = KeysetInfo.newBuilder().setPrimaryKeyId(keyset.proto.getPrimaryKeyId());
        for (Keyset.Key key : keyset.proto.getKeyList()) {
            info.addKeyInfo(KeysetInfo.KeyInfo.newBuilder().setTypeUrl(key.getKeyData().getTypeUrl())
                    .setStatus(key.getStatus()).setKeyId(key.getKeyId())
                    .setOutputPrefixType(key.getOutputPrefixType()));
        }
        return new KeysetSummary(info.build());
    }
}
