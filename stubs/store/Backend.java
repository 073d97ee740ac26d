// Stand-in for a transport-runtime source loaded inside a critical section.
package store;

public interface Backend {
    Object load();
}
