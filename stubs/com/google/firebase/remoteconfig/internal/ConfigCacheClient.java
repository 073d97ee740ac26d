// Stand-in for Remote Config's ConfigCacheClient: the cached container task of one config file.
package com.google.firebase.remoteconfig.internal;

import tasks.Task;

public class ConfigCacheClient {
    /** Null before anything is cached. */
    public Task<ConfigContainer> cachedContainerTask;
}
