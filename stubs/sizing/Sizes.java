// Stand-in for an R8-outlined capacity helper: the sum of string lengths, capped at Integer.MAX_VALUE.
package sizing;

public final class Sizes {
    private Sizes() {
    }

    public static int sum(int... lengths) {
        long total = 0;
        for (int length : lengths) {
            total += length;
        }
        return (int) Math.min(total, Integer.MAX_VALUE);
    }
}
