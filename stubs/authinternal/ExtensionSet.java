// Stand-in for protobuf's ExtensionRegistryLite.
package authinternal;

import com.google.protobuf.ExtensionRegistryLite;

public final class ExtensionSet {
    private static final ExtensionSet EMPTY = new ExtensionSet(ExtensionRegistryLite.getEmptyRegistry());
    public final ExtensionRegistryLite registry;

    private ExtensionSet(ExtensionRegistryLite registry) {
        this.registry = registry;
    }

    /**
     * Only the empty registry; ExtensionRegistryLite can also add extensions.
     */
    public static ExtensionSet empty() {
        return EMPTY;
    }
}
