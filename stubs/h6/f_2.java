// Stand-in for Crashlytics' CommonUtils (resource lookup by name).
package h6;

import android.content.Context;

public final class f_2 {
    private f_2() {
    }

    /** getResourcesIdentifier: the id of the app's resource with this name and type, 0 when there is none. */
    public static int m(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
