// Stand-in for AndroidX ConfigurationCompat (getLocales).
package localeutil;

import android.content.res.Configuration;

public final class ConfigLocales {
    private ConfigLocales() {
    }

    /** The configuration's locales in preference order. */
    public static DeviceLocales from(Configuration configuration) {
        return new DeviceLocales(configuration.getLocales());
    }
}
