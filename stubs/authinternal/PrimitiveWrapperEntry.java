// Stand-in for Tink's PrimitiveWrapper: combines a primitive set into one primitive.
package authinternal;


import java.security.GeneralSecurityException;
import java.util.Arrays;

public abstract class PrimitiveWrapperEntry {
    private final Class<?> inputClass;

    protected PrimitiveWrapperEntry(Class<?> inputClass) {
        this.inputClass = inputClass;
    }

    /** The primitive class of the set this wrapper combines. */
    public Class getInputClass() {
        return this.inputClass;
    }

    public abstract Object wrap(PrimitiveSet set) throws GeneralSecurityException;

    /** One key's operation on its own primitive. */
    protected interface Op {
        byte[] apply(Object primitive, byte[] data, byte[] context) throws GeneralSecurityException;
    }

    /** Runs op with the primary key and puts the primary's prefix in front of the result. */
    protected static byte[] seal(PrimitiveSet set, Op op, byte[] data, byte[] context) throws GeneralSecurityException {
        PrimitiveEntry<?> primary = (PrimitiveEntry<?>) set.primary;
        if (primary == null) {
            throw new GeneralSecurityException("keyset without primary key");
        }
        byte[] body = op.apply(primary.primitive, data, context);
        byte[] out = Arrays.copyOf(primary.identifier, primary.identifier.length + body.length);
        System.arraycopy(body, 0, out, primary.identifier.length, body.length);
        return out;
    }

    /** Tries the keys whose 5-byte prefix starts data on the rest, then the RAW keys on the whole of data. */
    protected static byte[] open(PrimitiveSet set, Op op, byte[] data, byte[] context) throws GeneralSecurityException {
        if (data.length > 5) {
            byte[] body = Arrays.copyOfRange(data, 5, data.length);
            for (Object entry : set.getPrimitive(Arrays.copyOf(data, 5))) {
                try {
                    return op.apply(((PrimitiveEntry<?>) entry).primitive, body, context);
                } catch (GeneralSecurityException e) {
                    // another key with the same prefix may fit
                }
            }
        }
        for (Object entry : set.getPrimitive(Prefixes.EMPTY)) {
            try {
                return op.apply(((PrimitiveEntry<?>) entry).primitive, data, context);
            } catch (GeneralSecurityException e) {
                // try the next RAW key
            }
        }
        throw new GeneralSecurityException("decryption failed");
    }
}
