// Stand-in for a settings-value lookup (Gservices' flag loader interface).
package gservices;

public interface Lookup {
    /** The value for the lookup's key, or null. */
    Object lookup();
}
