// Stand-in for the Realtime Database client's Validation: keys and values that may be written.
package utilities;

import java.util.List;
import java.util.Map;

import database.DatabaseException;

public final class Validation {

    private Validation() {
    }

    /** A key holds none of . # $ [ ] / and no control character. */
    public static boolean isValidKey(String key) {
        if (key.isEmpty()) {
            return false;
        }
        for (char c : key.toCharArray()) {
            if (".#$[]/".indexOf(c) >= 0 || c < 32 || c == 127) {
                return false;
            }
        }
        return true;
    }

    /** validateWritableObject */
    public static void c(Object value) {
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                String key = (String) entry.getKey();
                if (!key.equals(".value") && !key.equals(".priority") && !isValidKey(key)) {
                    throw new DatabaseException("Invalid key: " + key
                            + ". Keys must not contain '/', '.', '#', '$', '[', or ']'");
                }
                c(entry.getValue());
            }
        } else if (value instanceof List) {
            for (Object item : (List<?>) value) {
                c(item);
            }
        }
    }
}
