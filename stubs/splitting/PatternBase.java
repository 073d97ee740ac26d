// Stand-in for Guava's CommonPattern: a compiled separator pattern.
package splitting;

public abstract class PatternBase {
}
