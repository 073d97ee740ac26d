// Stand-in for a library's default logger (its tag).
package logging;

public class Logger {
    public final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }
}
