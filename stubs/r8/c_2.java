// Stand-in for Remote Config's ConfigContainer: the fetched config values and when they were fetched.
package r8;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class c_2 {
    public final Map<String, String> configs;
    public final long fetchTimeMs;

    public c_2(Map<String, String> configs, long fetchTimeMs) {
        this.configs = Collections.unmodifiableMap(new HashMap<>(configs));
        this.fetchTimeMs = fetchTimeMs;
    }
}
