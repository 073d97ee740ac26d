// Stand-in for protobuf's ByteString (immutable bytes).
package authinternal;

import com.google.protobuf.ByteString;

public final class ByteChunk {
    public final ByteString bytes;

    public ByteChunk(ByteString bytes) {
        this.bytes = bytes;
    }

    public static ByteChunk copyOf(byte[] data) {
        return new ByteChunk(ByteString.copyFrom(data));
    }

    public int size() {
        return this.bytes.size();
    }

    public byte[] toBytes() {
        return this.bytes.toByteArray();
    }
}
