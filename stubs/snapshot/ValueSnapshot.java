// Stand-in for the Realtime Database client's DataSnapshot: what a value listener receives.
package snapshot;

import nodes.SortedNode;

public final class ValueSnapshot {

    /** the node (an IndexedNode) at the read location */
    public final SortedNode indexedNode;

    public ValueSnapshot(SortedNode indexedNode) {
        this.indexedNode = indexedNode;
    }
}
