// Stand-in for an R8-outlined string concatenation.
package d;

public final class e_2 {
    private e_2() {
    }

    /** a + b */
    public static String a(String a, String b) {
        return a + b;
    }
}
