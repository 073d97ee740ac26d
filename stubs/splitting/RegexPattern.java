// Stand-in for Guava's JdkPattern: a CommonPattern over java.util.regex.Pattern.
package splitting;

import java.util.regex.Pattern;

public final class RegexPattern extends PatternBase {
    public final Pattern pattern;

    public RegexPattern(Pattern pattern) {
        this.pattern = pattern;
    }

    @Override
    public String toString() {
        return this.pattern.toString();
    }
}
