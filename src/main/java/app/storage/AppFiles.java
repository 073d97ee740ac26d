package app.storage;

import android.content.Context;

import java.io.File;

/**
 * Per-user data files under files/users/<userId>/.
 */
public final class AppFiles {

    private AppFiles() {
    }

    /**
     * The user's file of that name, its folder made if missing. A guest (null user id) or a null
     * name gets a path in a folder that is never made, so nothing is read from or written to it.
     */
    public static File getFile(Context context, String userId, String name) {
        File users = new File(context.getFilesDir(), "users");
        if (userId == null || name == null) {
            return new File(new File(users, ".none"), String.valueOf(name));
        }
        File dir = new File(users, userId);
        dir.mkdirs();
        return new File(dir, name);
    }
}
