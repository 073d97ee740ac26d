// Stand-in for Crashlytics' CommonUtils (resource lookup by name).
package com.google.firebase.crashlytics.internal.common;

import android.content.Context;

public final class CommonUtils {
    private CommonUtils() {
    }

    /** The id of the app's resource with this name and type, 0 when there is none. */
    public static int getResourcesIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
