// Stand-in for a Mobile Ads internal (the start-up task holder / initialization status).
package com.google.android.gms.internal.ads;

import android.content.Context;

public class StartupState {
    public static StartupState instance;

    public StartupState(int kind) {
    }

    public StartupState(MobileAdsSettingManager manager) {
    }

    public void start(Context context, Object unused) {
    }
}
