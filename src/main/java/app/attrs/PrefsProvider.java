package app.attrs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/** The app's settings store. */
public final class PrefsProvider {
    /** The default SharedPreferences of the app (file "<package>_preferences"). */
    public static SharedPreferences get(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
