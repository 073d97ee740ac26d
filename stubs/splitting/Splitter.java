// Stand-in for Guava's Splitter: a split strategy and the options of its results.
package splitting;

public final class Splitter {
    public final SplitStrategy strategy;
    public final ResultOptions options;

    public Splitter(SplitStrategy strategy, ResultOptions options) {
        this.strategy = strategy;
        this.options = options;
    }
}
