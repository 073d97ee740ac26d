// Stand-in for protobuf-lite's generated message base: a mutable holder of one Tink proto message.
package authinternal;

import com.google.protobuf.Message;

/** The message the holder carries is immutable; setters replace it, so copies share nothing mutable. */
public abstract class ProtoMessage<M extends Message> implements Cloneable {
    public M proto;

    protected ProtoMessage(M proto) {
        this.proto = proto;
    }

    public int getSerializedSize() {
        return this.proto.getSerializedSize();
    }

    /** The protobuf wire form of the message. */
    public byte[] toByteArray() {
        return this.proto.toByteArray();
    }

    public void writeTo(StreamWriter writer) {
        writer.write(toByteArray());
    }

    ProtoMessage<M> copy() {
        try {
            return (ProtoMessage<M>) clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /** Protobuf merge: set scalars and messages of other overwrite or merge, repeated fields append. */
    @SuppressWarnings("unchecked")
    void mergeFrom(ProtoMessage<?> other) {
        this.proto = (M) this.proto.toBuilder().mergeFrom(other.proto).build();
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && this.proto.equals(((ProtoMessage<?>) o).proto);
    }

    @Override
    public int hashCode() {
        return this.proto.hashCode();
    }

    @Override
    public String toString() {
        return this.proto.toString();
    }
}
