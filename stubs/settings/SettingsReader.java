// Stand-in for a Gservices-backed flag: the app context it reads through and its key.
package settings;

import android.content.Context;

public class SettingsReader {
    public static Context appContext;
    public final String key;

    public SettingsReader(String key) {
        this.key = key;
    }
}
