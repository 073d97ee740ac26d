package app.text;

/** String building shared by the labels. */
public final class TextFormat {
    /** A builder holding a followed by b ("null" for a null part, as + gives). */
    public static StringBuilder builderOf(String a, String b) {
        return new StringBuilder().append(a).append(b);
    }
}
