// Stand-in for Remote Config's ConfigContainer: the fetched config values and when they were fetched.
package com.google.firebase.remoteconfig.internal;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ConfigContainer {
    public final Map<String, String> configs;
    public final long fetchTimeMs;

    public ConfigContainer(Map<String, String> configs, long fetchTimeMs) {
        this.configs = Collections.unmodifiableMap(new HashMap<>(configs));
        this.fetchTimeMs = fetchTimeMs;
    }
}
