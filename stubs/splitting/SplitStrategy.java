// Stand-in for Guava Splitter's Strategy: how a splitter finds its separators.
package splitting;

public interface SplitStrategy {
}
