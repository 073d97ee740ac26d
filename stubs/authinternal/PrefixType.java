// Stand-in for Tink's OutputPrefixType (CredentialHandler.getPrimitive switches on this order).
package authinternal;

public enum PrefixType {
    UNKNOWN_PREFIX, TINK, LEGACY, RAW, CRUNCHY
}
