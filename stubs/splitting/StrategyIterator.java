// Stand-in for the iterator of a Splitter strategy that has no separator pattern: the whole input is one part.
package splitting;

public final class StrategyIterator extends AbstractIter {

    public StrategyIterator(SplitStrategy strategy, Object splitter, CharSequence toSplit) {
        super(toSplit);
    }

    @Override
    protected int separatorStart(int start) {
        return -1;
    }

    @Override
    protected int separatorEnd(int position) {
        return position;
    }
}
