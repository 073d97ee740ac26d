// Stand-in for the tiled map library's scale rounding helper.
package util;

public final class ScaleMath {
    private ScaleMath() {
    }

    /** base * multiplier rounded to the nearest int. */
    public static int scaled(int base, float multiplier) {
        return (int) (base * multiplier + 0.5f);
    }
}
