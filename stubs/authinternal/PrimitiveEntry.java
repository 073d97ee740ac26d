// Stand-in for Tink's PrimitiveSet.Entry: one key's primitive with its output prefix.
package authinternal;

public class PrimitiveEntry<P> {
    public final P primitive;
    /** The output prefix put before this key's ciphertexts. */
    public final byte[] identifier;
    public final KeyStatus status;
    public final PrefixType prefixType;

    public PrimitiveEntry(P primitive, byte[] identifier, KeyStatus status, PrefixType prefixType) {
        this.primitive = primitive;
        this.identifier = identifier;
        this.status = status;
        this.prefixType = prefixType;
    }
}
