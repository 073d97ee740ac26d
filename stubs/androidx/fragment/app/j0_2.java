// Stand-in for Tink's PrimitiveSet (under the AndroidX-like name the code uses): primitives by output prefix.
package androidx.fragment.app;

import authinternal.PrefixKey;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class j0_2 implements eventstore.EventStore.DbFunction {
    /** The entries by prefix: ConcurrentMap<PrefixKey, List<PrimitiveEntry>>. */
    public Object l;
    /** The primary entry. */
    public Object m;
    /** The primitive class. */
    public Object n;

    public j0_2(Class<?> primitiveClass) {
        this.l = new ConcurrentHashMap<PrefixKey, List<?>>();
        this.n = primitiveClass;
    }

    /** Event-store role: reads an events cursor into the list (m) as events of the channel (n). */
    public j0_2(eventstore.EventStore store, java.util.ArrayList events, transport.SendContext channel) {
        this.l = store;
        this.m = events;
        this.n = channel;
    }

    /** Splitting role: the split strategy (n) and its result options (m). */
    public j0_2(splitting.SplitStrategy splitter, splitting.ResultOptions options) {
        this.n = splitter;
        this.m = options;
    }

    @Override
    public Object apply(Object cursor) {
        return eventstore.EventStore.readEvents((android.database.Cursor) cursor, (List) this.m,
                (transport.SendContext) this.n);
    }

    /** getPrimitive(prefix): the entries stored under that prefix, or an empty list. */
    public List y(byte[] prefix) {
        List<?> entries = ((Map<PrefixKey, List<?>>) this.l).get(new PrefixKey(prefix));
        return entries == null ? Collections.emptyList() : entries;
    }
}
