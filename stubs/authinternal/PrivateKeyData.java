// Stand-in for Tink's proto EciesAeadHkdfPrivateKey.
package authinternal;

import com.google.crypto.tink.proto.EciesAeadHkdfPrivateKey;
import com.google.protobuf.InvalidProtocolBufferException;

public class PrivateKeyData extends ProtoMessage<EciesAeadHkdfPrivateKey> {
    public PrivateKeyData(EciesAeadHkdfPrivateKey proto) {
        super(proto);
    }

    public static PrivateKeyData parseFrom(ByteChunk value, ExtensionSet extensions) throws ProtoParseException {
        try {
            return new PrivateKeyData(EciesAeadHkdfPrivateKey.parseFrom(value.bytes, extensions.registry));
        } catch (InvalidProtocolBufferException e) {
            throw new ProtoParseException(e);
        }
    }

    public PublicKeyData getPublicKey() {
        return new PublicKeyData(this.proto.getPublicKey());
    }
}
