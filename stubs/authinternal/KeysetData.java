// Stand-in for Tink's proto Keyset (primary key id and keys); equal by content.
package authinternal;

import com.google.crypto.tink.proto.Keyset;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.List;

public class KeysetData extends ProtoMessage<Keyset> {
    public KeysetData(Keyset proto) {
        super(proto);
    }

    public static KeysetData parseFrom(byte[] bytes, ExtensionSet extensions) throws ProtoParseException {
        try {
            return new KeysetData(Keyset.parseFrom(bytes, extensions.registry));
        } catch (InvalidProtocolBufferException e) {
            throw new ProtoParseException(e);
        }
    }

    public static ProtoBuilder newBuilder() {
        return new ProtoBuilder(new KeysetData(Keyset.getDefaultInstance()));
    }

    public int getPrimaryKeyId() {
        return this.proto.getPrimaryKeyId();
    }

    public int getKeyCount() {
        return this.proto.getKeyCount();
    }

    public List<KeyEntry> getKeyList() {
        // A fresh modifiable copy, so changing it leaves the keyset alone, whereas protobuf's own
        // list refuses changes.
        List<KeyEntry> keys = new ArrayList<>();
        for (Keyset.Key key : this.proto.getKeyList()) {
            keys.add(new KeyEntry(key));
        }
        return keys;
    }

    public static void addKey(KeysetData keyset, KeyEntry key) {
        keyset.proto = keyset.proto.toBuilder().addKey(key.proto).build();
    }

    public static void setPrimaryKeyId(KeysetData keyset, int id) {
        keyset.proto = keyset.proto.toBuilder().setPrimaryKeyId(id).build();
    }
}
