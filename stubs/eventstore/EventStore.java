// Stand-in for the transport runtime's SQLiteEventStore: stored channels (transport_contexts), events and their
// metadata, read from the store's SQLite database.
package eventstore;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import codec.Encoding;
import transport.EventRecord;
import transport.SendContext;

public class EventStore {
    /** Encoding of events stored without one. */
    public static final Encoding defaultEncoding = new Encoding("proto");

    public final SQLiteDatabase database;
    public final Config config;

    public EventStore(SQLiteDatabase database, Config config) {
        this.database = database;
        this.config = config;
    }

    /** The store's limits. */
    public static final class Config {
        private final int batchSize;

        public Config(int batchSize) {
            this.batchSize = batchSize;
        }

        /** loadBatchSize: the most events read at once. */
        public int batchSize() {
            return this.batchSize;
        }
    }

    /** Function over a database or a cursor. */
    public interface DbFunction {
        Object apply(Object obj);
    }

    /** One metadata entry of an event. */
    public static final class Metadata {
        public final String name;
        public final String value;

        public Metadata(String name, String value) {
            this.name = name;
            this.value = value;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Metadata && ((Metadata) o).name.equals(this.name)
                    && Objects.equals(((Metadata) o).value, this.value);
        }

        @Override
        public int hashCode() {
            return Objects.hash(this.name, this.value);
        }
    }

    /** Runs function over the cursor and closes it. */
    public static Object readCursor(Cursor cursor, DbFunction function) {
        try {
            return function.apply(cursor);
        } finally {
            cursor.close();
        }
    }

    /** The row id of the channel in transport_contexts, or null when it was never stored. */
    public Long findContextId(SQLiteDatabase db, SendContext context) {
        ArrayList<String> args = new ArrayList<>();
        args.add(context.backendName);
        args.add(String.valueOf(context.priority));
        String selection = "backend_name = ? and priority = ? and ";
        if (context.extras == null) {
            selection += "extras is null";
        } else {
            selection += "extras = ?";
            args.add(Base64.encodeToString(context.extras, Base64.DEFAULT));
        }
        Cursor cursor = db.query("transport_contexts", new String[]{"_id"}, selection, args.toArray(new String[0]),
                null, null, null);
        return (Long) readCursor(cursor, c -> ((Cursor) c).moveToNext() ? ((Cursor) c).getLong(0) : null);
    }

    /** loadActiveContexts: every channel the store holds. */
    public Iterable<SendContext> loadChannels() {
        Cursor cursor = this.database.query(true, "transport_contexts", new String[]{"backend_name", "priority", "extras"},
                null, null, null, null, null, null);
        List<SendContext> channels = new ArrayList<>();
        readCursor(cursor, c -> {
            while (cursor.moveToNext()) {
                String extras = cursor.getString(2);
                channels.add(new SendContext(cursor.getString(0),
                        extras == null ? null : Base64.decode(extras, Base64.DEFAULT), cursor.getInt(1)));
            }
            return null;
        });
        return channels;
    }

    /** Appends each row of an events query (_id, transport_name, timestamp_ms, uptime_ms, payload_encoding, payload,
     * code, inline) to events as a StoredEvent of context. */
    public static Object readEvents(Cursor cursor, List<Object> events, SendContext context) {
        while (cursor.moveToNext()) {
            String encoding = cursor.getString(4);
            EventRecord record = new EventRecord(cursor.getString(1), cursor.isNull(6) ? null : cursor.getInt(6),
                    encoding == null ? defaultEncoding : new Encoding(encoding), cursor.getBlob(5), cursor.getLong(2),
                    cursor.getLong(3), new HashMap<>());
            events.add(new StoredEventValue(cursor.getLong(0), context, record));
        }
        return null;
    }
}
