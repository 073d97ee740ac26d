// Stand-in for the Play-services remote context lookup: here the app's own application context.
package platform;

import android.content.Context;

public final class ContextResolver {
    private ContextResolver() {
    }

    public static Context resolve(Context context) {
        return context.getApplicationContext();
    }
}
