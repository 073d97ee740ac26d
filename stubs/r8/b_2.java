// Stand-in for Remote Config's ConfigCacheClient: the cached container task of one config file.
package r8;

import java.util.HashMap;
import java.util.Map;

import tasks.Task;

public class b_2 {
    /** The clients by file name. */
    public static final Map<String, b_2> d = new HashMap<>();
    /** The task of the cached container; null before anything is cached. */
    public Task<c_2> c;
}
