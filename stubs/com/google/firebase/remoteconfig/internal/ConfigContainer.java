// Stand-in for Remote Config's ConfigContainer: a value the cache holds; nothing here reads its contents.
package com.google.firebase.remoteconfig.internal;

import java.util.Map;

public class ConfigContainer {
    public ConfigContainer(Map<String, String> configs, long fetchTimeMs) {
    }
}
