// Stand-in for Guava's Strings.lenientFormat (used for precondition messages).
package splitting;

public final class Messages {
    private Messages() {
    }

    /** lenientFormat: each %s takes the next argument. */
    public static String format(String template, Object... args) {
        return String.format(template, args);
    }
}
