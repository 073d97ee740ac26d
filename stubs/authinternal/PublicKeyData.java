// Stand-in for Tink's proto EciesAeadHkdfPublicKey.
package authinternal;

import com.google.crypto.tink.proto.EciesAeadHkdfPublicKey;

public class PublicKeyData extends ProtoMessage<EciesAeadHkdfPublicKey> {
    public PublicKeyData(EciesAeadHkdfPublicKey proto) {
        super(proto);
    }

    /** toByteString: the wire form. */
    public ByteChunk toByteChunk() {
        return new ByteChunk(this.proto.toByteString());
    }
}
