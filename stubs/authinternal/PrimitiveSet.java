// Stand-in for Tink's PrimitiveSet: primitives by output prefix.
package authinternal;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PrimitiveSet {
    /** The entries by prefix: ConcurrentMap<PrefixKey, List<PrimitiveEntry>>. */
    public Object entries;
    /** The primary entry. */
    public Object primary;
    public Class<?> primitiveClass;

    public PrimitiveSet(Class<?> primitiveClass) {
        this.entries = new ConcurrentHashMap<PrefixKey, List<?>>();
        this.primitiveClass = primitiveClass;
    }

    /** The entries stored under that prefix, or an empty list. */
    public List getPrimitive(byte[] prefix) {
        List<?> entries = ((Map<PrefixKey, List<?>>) this.entries).get(new PrefixKey(prefix));
        return entries == null ? Collections.emptyList() : entries;
    }
}
