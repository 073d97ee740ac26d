// Stand-in for the Realtime Database client's PriorityUtilities.
package priority;

import core.Path;
import database.DatabaseException;
import snapshot.Node;

public final class PriorityUtilities {

    private PriorityUtilities() {
    }

    /** parsePriority: null is the empty priority; a priority is a string or a number. */
    public static Node l(Path path, Object value) {
        if (value != null && !(value instanceof String) && !(value instanceof Number)) {
            throw new DatabaseException("Invalid Firebase Database priority (must be a string, double, ServerValue, or null) at "
                    + path);
        }
        return new Node(value instanceof Number ? (Object) ((Number) value).doubleValue() : value);
    }
}
