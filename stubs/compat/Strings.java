// Stand-in for an R8-outlined string concatenation (also named app.credential.Strings).
package compat;

public final class Strings {

    private Strings() {
    }

    public static String concat(StringBuilder builder, String a, String b, String c, String d) {
        return builder.append(a).append(b).append(c).append(d).toString();
    }
}
