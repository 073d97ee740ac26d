// Stand-in for Tink's proto Keyset.Key (one key of a keyset).
package authinternal;

import com.google.crypto.tink.proto.KeyStatusType;
import com.google.crypto.tink.proto.Keyset;
import com.google.crypto.tink.proto.OutputPrefixType;

public class KeyEntry extends ProtoMessage<Keyset.Key> {
    public KeyEntry(Keyset.Key proto) {
        super(proto);
    }

    public static ProtoBuilder newBuilder() {
        return new ProtoBuilder(new KeyEntry(Keyset.Key.getDefaultInstance()));
    }

    public int getKeyId() {
        return this.proto.getKeyId();
    }

    public boolean hasKeyData() {
        return this.proto.hasKeyData();
    }

    public KeyMaterial getKeyData() {
        return new KeyMaterial(this.proto.getKeyData());
    }

    public KeyStatus getStatus() {
        KeyStatusType status = this.proto.getStatus();
        // The stub enum lacks UNRECOGNIZED, so an unknown wire value reads as UNKNOWN_STATUS here,
        // unlike protobuf, which gives UNRECOGNIZED.
        return status == KeyStatusType.UNRECOGNIZED ? KeyStatus.UNKNOWN_STATUS : KeyStatus.valueOf(status.name());
    }

    public PrefixType getPrefixType() {
        OutputPrefixType type = this.proto.getOutputPrefixType();
        try {
            return PrefixType.valueOf(type.name());
        } catch (IllegalArgumentException e) {
            // Likewise, UNRECOGNIZED falls back to UNKNOWN_PREFIX here.
            return PrefixType.UNKNOWN_PREFIX;
        }
    }

    public static void setKeyData(KeyEntry key, KeyMaterial data) {
        key.proto = key.proto.toBuilder().setKeyData(data.proto).build();
    }
}
