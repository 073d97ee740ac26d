// Stand-in for an R8-outlined string concatenation.
package text;

public final class StringHelper {

    private StringHelper() {
    }

    public static String concat(StringBuilder builder, int value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }
}
