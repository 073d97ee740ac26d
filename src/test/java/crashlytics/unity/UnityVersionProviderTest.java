package crashlytics.unity;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import r8.b_2;
import r8.c_2;

@RunWith(RobolectricTestRunner.class)
public class UnityVersionProviderTest {

    @Test
    public void unityVersionIsNullForAnAppWithoutTheResource() {
        UnityVersionProvider provider = new UnityVersionProvider(RuntimeEnvironment.getApplication());
        assertNull(provider.getUnityVersion());
        assertTrue(provider.secure);
        assertNull(provider.getUnityVersion());
    }

    @Test
    public void addressUsesHttpsOnlyWhenSecure() {
        assertEquals("https://db.local:9000", new UnityVersionProvider("db.local:9000", "ns", true).toString());
        assertEquals("http://db.local:9000", new UnityVersionProvider("db.local:9000", "ns", false).toString());
    }

    @Test
    public void successUpdatesTheCacheOnlyWhenAsked() throws Exception {
        c_2 value = new c_2(Collections.singletonMap("k", "v"), 1L);
        b_2 cache = new b_2();
        assertSame(value, new UnityVersionProvider(cache, false, value).a(null).getResult());
        assertNull(cache.c);
        new UnityVersionProvider(cache, true, value).a(null);
        assertSame(value, cache.c.getResult());
    }
}
