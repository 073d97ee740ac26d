// Stand-in for a Tink keyset-handle marker interface (no member is called).
package authinternal;

public interface KeysetProvider {
}
