// Stand-in for Tink's proto KeysetInfo (a keyset without its key material); prints as protobuf text.
package authinternal;

import com.google.crypto.tink.proto.KeysetInfo;

public class KeysetSummary extends ProtoMessage<KeysetInfo> {
    public KeysetSummary(KeysetInfo proto) {
        super(proto);
    }
}
