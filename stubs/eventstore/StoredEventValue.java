// Stand-in for the transport runtime's value class of PersistedEvent.
package eventstore;

import transport.EventRecord;
import transport.SendContext;

public final class StoredEventValue extends StoredEvent {
    private final long id;
    private final SendContext context;
    private final EventRecord event;

    public StoredEventValue(long id, SendContext context, EventRecord event) {
        this.id = id;
        this.context = context;
        this.event = event;
    }

    @Override
    public long getId() {
        return this.id;
    }

    @Override
    public SendContext getContext() {
        return this.context;
    }

    @Override
    public EventRecord getEvent() {
        return this.event;
    }
}
