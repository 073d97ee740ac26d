// Stand-in for the Gservices getString(ContentResolver, key) entry: the same cached lookup MultiHolder.lookup makes.
package settings;

import android.content.ContentResolver;

import app.map.cache.MultiHolder;
import gservices.ConfigSource;

public final class ContentLookup {
    private ContentLookup() {
    }

    public static Object query(ContentResolver resolver, String key) {
        return new MultiHolder<>(new ConfigSource(resolver), key).lookup();
    }
}
