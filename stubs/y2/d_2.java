// Stand-in for Mobile Ads' AdRequest.
package y2;

public class d_2 {

    public d_2(a_2 builder) {
    }

    /** AdRequest.Builder */
    public static class a_2 {
    }
}
