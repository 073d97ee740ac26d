// Stand-in for Mobile Ads' request configuration parcel.
package i4;

public class ow {
}
