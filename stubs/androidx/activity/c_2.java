// Stand-in for an R8-outlined StringBuilder constructor placed under an AndroidX name (not an activity).
package androidx.activity;

public final class c_2 {

    private c_2() {
    }

    public static StringBuilder a(String start) {
        return new StringBuilder(start);
    }
}
