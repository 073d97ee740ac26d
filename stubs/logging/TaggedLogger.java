// Stand-in for Play services' common logging Logger: a tag and a prefix for messages.
package logging;

public class TaggedLogger {
    public final String tag;
    private final String prefix;

    public TaggedLogger(String tag, String prefix) {
        this.tag = tag;
        this.prefix = prefix;
    }

    /** The message formatted with args, after the prefix. */
    public String format(String message, Object[] args) {
        return this.prefix + (args.length > 0 ? String.format(message, args) : message);
    }
}
