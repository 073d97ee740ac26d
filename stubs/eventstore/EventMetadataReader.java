// Stand-in for the transport runtime's metadata cursor reader.
package eventstore;

import android.database.Cursor;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class EventMetadataReader implements EventStore.DbFunction {
    private final Map<Long, Set<EventStore.Metadata>> metadata;

    public EventMetadataReader(HashMap metadata) {
        this.metadata = metadata;
    }

    /** Reads (event_id, name, value) rows into the map by event id. */
    @Override
    public Object apply(Object obj) {
        Cursor cursor = (Cursor) obj;
        while (cursor.moveToNext()) {
            this.metadata.computeIfAbsent(cursor.getLong(0), id -> new HashSet<>())
                    .add(new EventStore.Metadata(cursor.getString(1), cursor.getString(2)));
        }
        return null;
    }
}
