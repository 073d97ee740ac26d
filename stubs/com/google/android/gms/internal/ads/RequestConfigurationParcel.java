// Stand-in for Mobile Ads' request configuration parcel.
package com.google.android.gms.internal.ads;

public class RequestConfigurationParcel {
}
