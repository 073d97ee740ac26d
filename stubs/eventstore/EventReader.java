// Stand-in for the transport runtime's event cursor reader.
package eventstore;

import android.database.Cursor;

import java.util.ArrayList;

import transport.SendContext;

public final class EventReader implements EventStore.DbFunction {
    private final ArrayList events;
    private final SendContext channel;

    /** The store is not needed to read the rows. */
    public EventReader(EventStore store, ArrayList events, SendContext channel) {
        this.events = events;
        this.channel = channel;
    }

    /** Reads an events cursor into the list as events of the channel. */
    @Override
    public Object apply(Object cursor) {
        return EventStore.readEvents((Cursor) cursor, this.events, this.channel);
    }
}
