// Stand-in for the Realtime Database client's Path: a location in the tree as a list of keys.
package core;

import java.util.Arrays;

import snapshot.ChildKey;

public final class Path {

    /** the empty path (the root) */
    public static final Path n = new Path(new String[0]);

    final String[] keys;

    private Path(String[] keys) {
        this.keys = keys;
    }

    public Path child(String key) {
        String[] more = Arrays.copyOf(this.keys, this.keys.length + 1);
        more[this.keys.length] = key;
        return new Path(more);
    }

    /** getBack: the last key, or null at the root. */
    public ChildKey R() {
        return this.keys.length == 0 ? null : new ChildKey(this.keys[this.keys.length - 1]);
    }

    public int size() {
        return this.keys.length;
    }

    public boolean isEmpty() {
        return this.keys.length == 0;
    }

    @Override
    public String toString() {
        return this.keys.length == 0 ? "/" : "/" + String.join("/", this.keys);
    }
}
