// Stand-in for Guava's CharMatcher as a Splitter's trimmer; NONE trims nothing.
package splitting;

public final class Trimmer {
    public static final Trimmer NONE = new Trimmer();

    private Trimmer() {
    }
}
