// Stand-in for Mobile Ads' client singleton holding the flag reader.
package com.google.android.gms.internal.ads;

public class AdsClient {
    public static final AdsClient INSTANCE = new AdsClient();

    public final Flags flags = new Flags();
}
