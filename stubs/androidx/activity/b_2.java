// Stand-in for an R8-outlined string concatenation placed under an AndroidX name (not an activity).
package androidx.activity;

public final class b_2 {

    private b_2() {
    }

    public static String a(StringBuilder builder, String a, String b) {
        return builder.append(a).append(b).toString();
    }
}
