// Stand-in for AndroidX BackStackRecord (a FragmentTransaction).
package androidx.fragment.app;

import java.util.ArrayList;
import java.util.List;

/** BackStackRecord: fragment operations gathered, then run together on commit. */
public final class a_2 {
    public static final int OP_ADD = 1;
    public static final int OP_REPLACE = 2;

    private final c0_2 manager;
    private final List<Object[]> ops = new ArrayList<>();

    public a_2(c0_2 manager) {
        this.manager = manager;
    }

    /** doAddOp: op 1 adds, op 2 replaces what fills the container. */
    public void g(int containerId, Fragment fragment, String tag, int op) {
        if (op != OP_ADD && op != OP_REPLACE) {
            throw new IllegalArgumentException("Unknown fragment op " + op);
        }
        this.ops.add(new Object[] {containerId, fragment, tag, op});
    }

    /** commit: runs the operations now; not on the back stack, so -1. */
    public int e() {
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
