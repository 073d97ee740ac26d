// Stand-in for Tink's proto KeyData (type url, key value, material type).
package authinternal;

import com.google.crypto.tink.proto.KeyData;

public class KeyMaterial extends ProtoMessage<KeyData> {
    public KeyMaterial(KeyData proto) {
        super(proto);
    }

    public static ProtoBuilder newBuilder() {
        return new ProtoBuilder(new KeyMaterial(KeyData.getDefaultInstance()));
    }

    public String getTypeUrl() {
        return this.proto.getTypeUrl();
    }

    public ByteChunk getValue() {
        return new ByteChunk(this.proto.getValue());
    }

    public MaterialType getMaterialType() {
        KeyData.KeyMaterialType type = this.proto.getKeyMaterialType();
        // The stub enum lacks UNRECOGNIZED, so an unknown wire value reads as UNKNOWN_KEYMATERIAL
        // here, unlike protobuf.
        return type == KeyData.KeyMaterialType.UNRECOGNIZED ? MaterialType.UNKNOWN_KEYMATERIAL
                : MaterialType.valueOf(type.name());
    }

    public static void setTypeUrl(KeyMaterial m, String typeUrl) {
        m.proto = m.proto.toBuilder().setTypeUrl(typeUrl).build();
    }

    public static void setValue(KeyMaterial m, ByteChunk value) {
        m.proto = m.proto.toBuilder().setValue(value.bytes).build();
    }

    public static void setMaterialType(KeyMaterial m, MaterialType type) {
        m.proto = m.proto.toBuilder().setKeyMaterialType(KeyData.KeyMaterialType.valueOf(type.name())).build();
    }
}
