// Stand-in for AndroidX BackStackRecord (a FragmentTransaction).
package androidx.fragment.app;

import java.util.ArrayList;
import java.util.List;

/** BackStackRecord: fragment operations gathered, then run together on commit. */
public final class BackStackRecord {
    public static final int OP_ADD = 1;
    public static final int OP_REPLACE = 2;

    private final FragmentManager manager;
    private final List<Object[]> ops = new ArrayList<>();

    public BackStackRecord(FragmentManager manager) {
        this.manager = manager;
    }

    /** Op 1 adds, op 2 replaces what fills the container. */
    public void doAddOp(int containerId, Fragment fragment, String tag, int op) {
        if (op != OP_ADD && op != OP_REPLACE) {
            throw new IllegalArgumentException("Unknown fragment op " + op);
        }
        this.ops.add(new Object[] {containerId, fragment, tag, op});
    }

    /** Runs the operations now; not on the back stack, so -1. */
    public int commit() {
        for (Object[] op : this.ops) {
            int containerId = (Integer) op[0];
            Fragment fragment = (Fragment) op[1];
            String tag = (String) op[2];
            if ((Integer) op[3] == OP_REPLACE) {
                this.manager.replace(containerId, fragment, tag);
            } else {
                this.manager.add(containerId, fragment, tag);
            }
        }
        this.ops.clear();
        return -1;
    }
}
