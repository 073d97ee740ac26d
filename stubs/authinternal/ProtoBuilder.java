// Stand-in for protobuf-lite's GeneratedMessageLite.Builder over a mutable ProtoMessage.
package authinternal;

public class ProtoBuilder {
    /** Set by build(); the next change must first copy the built message (copyOnWrite). */
    public boolean isBuilt;
    /** The message being built (a ProtoMessage). */
    public Object instance;

    public ProtoBuilder(ProtoMessage<?> instance) {
        this.instance = instance;
    }

    /** Replaces instance by a copy, so the message already handed out by build() stays as it was. */
    public void copyOnWrite() {
        this.instance = ((ProtoMessage<?>) this.instance).copy();
    }

    public Object build() {
        this.isBuilt = true;
        return this.instance;
    }

    public ProtoBuilder mergeFrom(Object other) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        ((ProtoMessage<?>) this.instance).mergeFrom((ProtoMessage<?>) other);
        return this;
    }
}
