// Stand-in for the Realtime Database client's IndexedNode: a node with its child index (key order here).
package nodes;

import snapshot.Node;

public final class SortedNode {

    public final Node node;

    public SortedNode(Node node) {
        this.node = node;
    }
}
