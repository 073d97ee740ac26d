// Stand-in for a config content loader: the resolver and provider address of a key/value table.
package config;

import android.content.ContentResolver;
import android.net.Uri;

public class ConfigLoader {
    /** Projection: column 0 is the key, column 1 the value. */
    public static final String[] COLUMNS = {"key", "value"};
    public final ContentResolver resolver;
    public final Uri uri;

    public ConfigLoader(ContentResolver resolver, Uri uri) {
        this.resolver = resolver;
        this.uri = uri;
    }
}
