/*
 * Holds three unrelated roles in one class, chosen by which constructor ran and recorded in kind,
 * with host, source and secure reused for different meanings in each role. Kind 0 looks up a Unity
 * version string resource once and caches it in host. Kind 1 makes toString build an http or https
 * address. Kind 2 makes then() optionally replace a cache client's stored container task and yield
 * the value.
 */
package crashlytics.unity;

import android.content.Context;
import android.util.Log;

import com.google.firebase.crashlytics.internal.common.CommonUtils;
import com.google.firebase.remoteconfig.internal.ConfigCacheClient;
import com.google.firebase.remoteconfig.internal.ConfigContainer;

import tasks.SuccessContinuation;
import tasks.Task;

/**
 * Serves one of three roles, chosen by {@code kind}: 0 reads the Unity version from the
 * resources, 1 formats an http or https address, 2 stores a value into a cache.
 */
public class UnityVersionProvider implements SuccessContinuation {

    public final int kind;
    public Object host;
    public final Object source;
    /**
     * For kind 0 this marks the lookup as done, for kind 1 it selects https, and for kind 2 it
     * requests the cache update.
     */
    public boolean secure;

    public UnityVersionProvider(Context context) {
        kind = 0;
        secure = false;
        source = context;
    }

    public String getUnityVersion() {
        // The lookup runs only once: secure is set even when no resource is found, so later calls
        // return the cached null.
        if (!secure) {
            Context context = (Context) source;
            int resId =
                    CommonUtils.getResourcesIdentifier(
                            context, "com.google.firebase.crashlytics.unity_version", "string");
            String unityVersion = null;
            // A zero id means the resource is absent, and the version stays null.
            if (resId != 0) {
                unityVersion = context.getResources().getString(resId);
                String msg = "Unity Editor version is: " + unityVersion;
                if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
                    Log.d("FirebaseCrashlytics", msg, null);
                }
            }
            host = unityVersion;
            secure = true;
        }
        return host != null ? (String) host : null;
    }

    @Override
    public Task then(Object result) {
        // The casts assume the kind 2 constructor, which sets these fields.
        ConfigCacheClient sc = (ConfigCacheClient) source;
        boolean update = secure;
        ConfigContainer sd = (ConfigContainer) host;
        // The cached value is only replaced when an update was requested.
        if (update) {
            // The write happens under the cache client's own monitor.
            synchronized (sc) {
                sc.cachedContainerTask = Task.forResult(sd);
            }
        }
        // The incoming result is ignored, and the value is returned whether or not the cache was
        // updated.
        return Task.forResult(sd);
    }

    @Override
    public String toString() {
        switch (this.kind) {
            default:
                return super.toString();
            case 1:
                return new StringBuilder("http").append(secure ? "s" : "").append("://").append((String)host).toString();
        }
    }

    public UnityVersionProvider(String host, String source, boolean secure) {
        kind = 1;
        this.host = host;
        this.source = source;
        this.secure = secure;
    }

    public UnityVersionProvider(ConfigCacheClient cache, boolean update, ConfigContainer value) {
        kind = 2;
        this.source = cache;
        this.secure = update;
        this.host = value;
    }
}
