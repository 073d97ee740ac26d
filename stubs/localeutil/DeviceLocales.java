// Stand-in for AndroidX LocaleListCompat.
package localeutil;

import android.os.LocaleList;

import java.util.Locale;

public final class DeviceLocales {
    public final LocaleList locales;

    public DeviceLocales(LocaleList locales) {
        this.locales = locales;
    }

    public Locale get(int index) {
        return locales.get(index);
    }
}
