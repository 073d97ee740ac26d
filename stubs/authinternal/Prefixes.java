// Stand-in for Tink's CryptoFormat (output prefixes).
package authinternal;

public final class Prefixes {
    /** The prefix of RAW keys. */
    public static final byte[] EMPTY = new byte[0];

    private Prefixes() {
    }
}
