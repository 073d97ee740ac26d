// Stand-in for the Realtime Database client's ValueEventListener.
package realtime;

import snapshot.ValueSnapshot;

public interface ValueListener {

    /** onDataChange */
    void dispatchResult(ValueSnapshot snapshot);

    /** onCancelled */
    void onError(DatabaseFailure failure);
}
