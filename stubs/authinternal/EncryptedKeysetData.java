// Stand-in for Tink's proto EncryptedKeyset (ciphertext of a keyset plus its KeysetInfo).
package authinternal;

import com.google.crypto.tink.proto.EncryptedKeyset;
import com.google.protobuf.InvalidProtocolBufferException;

public class EncryptedKeysetData extends ProtoMessage<EncryptedKeyset> {
    public EncryptedKeysetData(EncryptedKeyset proto) {
        super(proto);
    }

    public static EncryptedKeysetData parseFrom(byte[] bytes, ExtensionSet extensions) throws ProtoParseException {
        try {
            return new EncryptedKeysetData(EncryptedKeyset.parseFrom(bytes, extensions.registry));
        } catch (InvalidProtocolBufferException e) {
            throw new ProtoParseException(e);
        }
    }

    public static ProtoBuilder newBuilder() {
        return new ProtoBuilder(new EncryptedKeysetData(EncryptedKeyset.getDefaultInstance()));
    }

    public ByteChunk getCiphertext() {
        return new ByteChunk(this.proto.getEncryptedKeyset());
    }

    /**
     * These setters change data in place without copy-on-write, unlike a protobuf-lite builder,
     * which copies an already built message first.
     */
    public static void setCiphertext(EncryptedKeysetData data, ByteChunk ciphertext) {
        data.proto = data.proto.toBuilder().setEncryptedKeyset(ciphertext.bytes).build();
    }

    public static void setInfo(EncryptedKeysetData data, KeysetSummary info) {
        data.proto = data.proto.toBuilder().setKeysetInfo(info.proto).build();
    }
}
