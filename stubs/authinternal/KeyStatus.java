// Stand-in for Tink's KeyStatusType.
package authinternal;

public enum KeyStatus {
    UNKNOWN_STATUS, ENABLED, DISABLED, DESTROYED
}
