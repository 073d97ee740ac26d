// Stand-in for the transport runtime's PersistedEvent: an event read back from the store with its row id.
package eventstore;

import transport.EventRecord;
import transport.SendContext;

public abstract class StoredEvent {
    public abstract long getId();

    public abstract SendContext getContext();

    public abstract EventRecord getEvent();
}
