// Stand-in for the Realtime Database client's Repo, backed by one in-process tree per database in place of
// the server: sets replace the subtree at a path, single reads give its value on the main thread.
package core;

import android.os.Handler;
import android.os.Looper;

import java.util.TreeMap;

import database.DatabaseReference;
import nodes.SortedNode;
import realtime.DatabaseFailure;
import realtime.ValueListener;
import snapshot.Node;
import snapshot.ValueSnapshot;

public final class Repo {

    public final RepoInfo info;
    /** the config (core Context) with the run loop */
    public final DatabaseConfig h;
    private Object root;

    public Repo(RepoInfo info, DatabaseConfig config) {
        this.info = info;
        this.h = config;
    }

    /** setValue: the node replaces what is at the path; an empty node removes it. */
    public synchronized void set(Path path, Node node) {
        this.root = put(this.root, path.keys, 0, node.tree);
    }

    /** The node now at the path (an empty node when nothing is there). */
    public synchronized Node get(Path path) {
        Object tree = this.root;
        for (String key : path.keys) {
            tree = tree instanceof TreeMap ? ((TreeMap<?, ?>) tree).get(key) : null;
        }
        return new Node(tree);
    }

    /**
     * addListenerForSingleValueEvent: the value is taken on the run loop, after the writes queued before it
     * (the caller waits for that, it is in memory), and answered on the main thread.
     */
    public void readOnce(DatabaseReference reference, ValueListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        try {
            Node node = this.h.d.a.submit(() -> get(reference.b)).get();
            ValueSnapshot snapshot = new ValueSnapshot(new SortedNode(node));
            main.post(() -> listener.dispatchResult(snapshot));
        } catch (Exception e) {
            main.post(() -> listener.onError(new DatabaseFailure(String.valueOf(e.getMessage()))));
        }
    }

    // Copies each map on the way down, so a snapshot already taken never changes.
    private static Object put(Object tree, String[] keys, int index, Object value) {
        if (index == keys.length) {
            return value;
        }
        TreeMap<String, Object> children = tree instanceof TreeMap
                ? new TreeMap<>((TreeMap<String, Object>) tree) : new TreeMap<>();
        Object child = put(children.get(keys[index]), keys, index + 1, value);
        if (child == null) {
            children.remove(keys[index]);
        } else {
            children.put(keys[index], child);
        }
        return children.isEmpty() ? null : children;
    }
}
