/*
 * Covers three constructors of UnityVersionProvider. One takes an application context without the
 * version resource. One takes a host, a namespace and a secure flag. One takes a cache, an update
 * flag and a config value that then passes through, storing it in the cache only when the flag is
 * set.
 */
package crashlytics.unity;

import static org.junit.Assert.*;

import com.google.firebase.remoteconfig.internal.ConfigCacheClient;
import com.google.firebase.remoteconfig.internal.ConfigContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class UnityVersionProviderTest {

    @Test
    public void unityVersionIsNullForAnAppWithoutTheResource() {
        UnityVersionProvider provider = new UnityVersionProvider(RuntimeEnvironment.getApplication());
        assertNull(provider.getUnityVersion());
        // The context constructor leaves secure set to true.
        assertTrue(provider.secure);
        // A second call still gives null, so the missing resource does not turn into a value on
        // the second lookup.
        assertNull(provider.getUnityVersion());
    }

    @Test
    public void addressUsesHttpsOnlyWhenSecure() {
        assertEquals("https://db.local:9000", new UnityVersionProvider("db.local:9000", "ns", true).toString());
        assertEquals("http://db.local:9000", new UnityVersionProvider("db.local:9000", "ns", false).toString());
    }

    @Test
    public void successUpdatesTheCacheOnlyWhenAsked() throws Exception {
        ConfigContainer value = new ConfigContainer(Collections.singletonMap("k", "v"), 1L);
        ConfigCacheClient cache = new ConfigCacheClient();
        // then(null) returns a task holding the very same container; with the flag false, the
        // cache's task stays null.
        assertSame(value, new UnityVersionProvider(cache, false, value).then(null).getResult());
        assertNull(cache.cachedContainerTask);
        new UnityVersionProvider(cache, true, value).then(null);
        assertSame(value, cache.cachedContainerTask.getResult());
    }
}
