// Stand-in for the Realtime Database client's ValidationPath: a write may reach 32 keys deep and 768 bytes long.
package validation;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import core.Path;
import database.DatabaseException;

public final class ValidationPath {

    private final String path;

    public ValidationPath(Path path) {
        this.path = path.toString();
    }

    /** validateWithObject */
    public void f(Object value) {
        walk(this.path, this.path.split("/").length - 1, value);
    }

    private static void walk(String path, int depth, Object value) {
        if (depth > 32) {
            throw new DatabaseException("Path specified exceeds the maximum depth that can be written (32)");
        }
        if (path.getBytes(StandardCharsets.UTF_8).length > 768) {
            throw new DatabaseException("Data has a key path longer than 768 bytes (" + path + ").");
        }
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                walk(path + "/" + entry.getKey(), depth + 1, entry.getValue());
            }
        } else if (value instanceof List) {
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++) {
                walk(path + "/" + i, depth + 1, list.get(i));
            }
        }
    }
}
