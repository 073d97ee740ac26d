// Stand-in for Guava's JdkMatcher: finds separators after an offset.
package splitting;

import java.util.regex.Matcher;

public final class RegexMatcher {
    public final Matcher matcher;

    public RegexMatcher(Matcher matcher) {
        this.matcher = matcher;
    }

    /** find(offset): whether a separator starts at or after offset. */
    public boolean find(int offset) {
        return this.matcher.find(offset);
    }

    public int start() {
        return this.matcher.start();
    }

    public int end() {
        return this.matcher.end();
    }
}
