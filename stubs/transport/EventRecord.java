// Stand-in for the transport runtime's EventInternal: one event with its payload and metadata.
package transport;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import codec.Encoding;

public final class EventRecord {
    public final String transportName;
    public final Integer code;
    public final Encoding encoding;
    public final byte[] payload;
    public final long eventMillis;
    public final long uptimeMillis;
    private final Map<String, String> metadata;

    public EventRecord(String transportName, Integer code, Encoding encoding, byte[] payload, long eventMillis,
                       long uptimeMillis, Map<String, String> metadata) {
        this.transportName = transportName;
        this.code = code;
        this.encoding = encoding;
        this.payload = payload;
        this.eventMillis = eventMillis;
        this.uptimeMillis = uptimeMillis;
        this.metadata = Collections.unmodifiableMap(new HashMap<>(metadata));
    }

    public Map<String, String> getMetadata() {
        return this.metadata;
    }

    public Builder toBuilder() {
        return new Builder(this);
    }

    /** A copy of an event whose metadata can be added to. */
    public static final class Builder {
        private final EventRecord from;
        private final Map<String, String> metadata;

        Builder(EventRecord from) {
            this.from = from;
            this.metadata = new HashMap<>(from.metadata);
        }

        /**
         * Metadata is the only thing this stub's builder can change, unlike the transport
         * runtime's EventInternal.Builder, which also has setters for the other fields.
         */
        public Builder addMetadata(String name, String value) {
            this.metadata.put(name, value);
            return this;
        }

        public EventRecord build() {
            return new EventRecord(this.from.transportName, this.from.code, this.from.encoding, this.from.payload,
                    this.from.eventMillis, this.from.uptimeMillis, this.metadata);
        }
    }
}
