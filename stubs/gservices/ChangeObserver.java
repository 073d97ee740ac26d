// Stand-in for the Gservices content observer: any change of the settings marks the cache for a reset.
package gservices;

import android.database.ContentObserver;

public class ChangeObserver extends ContentObserver {

    public ChangeObserver() {
        super(null);
    }

    @Override
    public void onChange(boolean selfChange) {
        SettingsCache.invalidated.set(true);
    }
}
