// Stand-in for a Mobile Ads internal (the start-up task holder / initialization status).
package i4;

import android.content.Context;

import com.google.android.gms.internal.ads.MobileAdsSettingManager;

public class pv0 {
    public static pv0 m;

    public Context context;

    public pv0(int kind) {
    }

    public pv0(MobileAdsSettingManager manager) {
    }

    /** start with a context */
    public void h(Context context, Object unused) {
        this.context = context.getApplicationContext();
    }
}
