// Stand-in for the Realtime Database client's ChildKey: one key of a path.
package snapshot;

public final class ChildKey {

    /** asString */
    public final String k;

    public ChildKey(String key) {
        this.k = key;
    }
}
