// Stand-in for the holder of the context a Gservices-style settings lookup reads through.
package gservices;

import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;

public class ConfigSource {
    public final Context context;

    public ConfigSource(Context context) {
        this.context = context;
    }

    /** A source that reads through the given resolver. */
    public ConfigSource(ContentResolver resolver) {
        this(new ContextWrapper(null) {
            @Override
            public ContentResolver getContentResolver() {
                return resolver;
            }
        });
    }
}
