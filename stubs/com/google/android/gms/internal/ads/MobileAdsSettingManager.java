// Stand-in for Mobile Ads' settings manager (what MobileAds.initialize drives); nothing is served here.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.dynamic.ObjectWrapper;

public class MobileAdsSettingManager {
    private static final MobileAdsSettingManager INSTANCE = new MobileAdsSettingManager();

    public final Object lock = new Object();
    public boolean isInitializing;
    public boolean isInitialized;
    public AdsManager adsManager;
    public Object initializationStatus;

    public static MobileAdsSettingManager getInstance() {
        return INSTANCE;
    }

    public void connectAdsManager(Context context) {
        if (this.adsManager == null) {
            this.adsManager = new AdsManager();
        }
    }

    public String getVersionString() {
        return "0.0.0";
    }

    /** Takes the start-up calls; nothing is served here. */
    public static class AdsManager {
        public void setRequestConfiguration(RequestConfigurationParcel configuration) throws RemoteException {
        }

        public void initialize() throws RemoteException {
        }

        /** setAppMuted-like call with a wrapped value */
        public void setWrappedValue(Object key, ObjectWrapper<?> wrapped) throws RemoteException {
        }
    }
}
