// Stand-in for the transport runtime's TransportContext: backend, extras and priority of a channel.
package transport;

import java.util.Arrays;
import java.util.Objects;

public final class SendContext {
    public final String backendName;
    public final byte[] extras;
    /**
     * In this stub the priority is a plain int, unlike the transport runtime's TransportContext,
     * which holds a Priority enum.
     */
    public final int priority;

    public SendContext(String backendName, byte[] extras, int priority) {
        this.backendName = backendName;
        this.extras = extras;
        this.priority = priority;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SendContext)) {
            return false;
        }
        SendContext other = (SendContext) o;
        return this.backendName.equals(other.backendName) && Arrays.equals(this.extras, other.extras)
                && this.priority == other.priority;
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.backendName, Arrays.hashCode(this.extras), this.priority);
    }
}
