// Stand-in for Mobile Ads' settings manager (what MobileAds.initialize drives); nothing is served here.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.os.RemoteException;

public class m0_2 {
    private static final m0_2 INSTANCE = new m0_2();

    /** lock */
    public final Object b = new Object();
    /** initialization started */
    public boolean d;
    /** initialization done */
    public boolean e;
    /** the ads manager */
    public a_2 c;
    /** initialization status */
    public Object g;

    public static m0_2 a() {
        return INSTANCE;
    }

    /** connect the ads manager */
    public void c(Context context) {
        if (this.c == null) {
            this.c = new a_2();
        }
    }

    /** SDK version string */
    public String b() {
        return "0.0.0";
    }

    /** the ads manager: records the requests it gets */
    public static class a_2 {
        public i4.ow configuration;
        public boolean initialized;

        /** setRequestConfiguration */
        public void F0(i4.ow configuration) throws RemoteException {
            this.configuration = configuration;
        }

        /** initialize */
        public void c() throws RemoteException {
            this.initialized = true;
        }

        /** setAppMuted-like call with a wrapped value */
        public void I3(Object key, g4.b_2<?> wrapped) throws RemoteException {
        }
    }
}
