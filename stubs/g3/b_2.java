// Stand-in for Mobile Ads' InterstitialAdLoadCallback.
package g3;

public abstract class b_2 {

    /** onAdLoaded */
    public void b(Object ad) {
    }
}
