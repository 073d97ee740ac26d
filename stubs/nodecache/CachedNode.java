// Stand-in for the Realtime Database's CacheNode: a cached node with whether it is complete and filtered.
package nodecache;

import nodes.SortedNode;

public class CachedNode {
    public final SortedNode node;
    public final boolean complete;
    public final boolean filtered;

    public CachedNode(SortedNode node, boolean complete, boolean filtered) {
        this.node = node;
        this.complete = complete;
        this.filtered = filtered;
    }
}
