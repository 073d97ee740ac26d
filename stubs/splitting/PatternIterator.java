// Stand-in for the SplittingIterator of Guava's Splitter.on(Pattern): separators are the pattern's matches.
package splitting;

public final class PatternIterator extends AbstractIter {
    private final RegexMatcher matcher;

    public PatternIterator(Object splitter, CharSequence toSplit, RegexMatcher matcher) {
        super(toSplit);
        this.matcher = matcher;
    }

    @Override
    protected int separatorStart(int start) {
        return this.matcher.find(start) ? this.matcher.start() : -1;
    }

    @Override
    protected int separatorEnd(int position) {
        return this.matcher.end();
    }
}
