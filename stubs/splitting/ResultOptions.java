// Stand-in for a Splitter's result options (Guava's omitEmptyStrings).
package splitting;

public class ResultOptions {
    public final boolean omitEmptyStrings;

    public ResultOptions(boolean omitEmptyStrings) {
        this.omitEmptyStrings = omitEmptyStrings;
    }
}
