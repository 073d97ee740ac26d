// Stand-in for AndroidX ConstraintSet: per-view connections and sizes, copied from and applied to a ConstraintLayout.
package androidx.constraintlayout.widget;

import android.view.View;

import java.util.HashMap;

public class ConstraintSet {
    public static final int PARENT_ID = 0;
    public static final int MATCH_CONSTRAINT = 0;
    public static final int WRAP_CONTENT = -2;
    public static final int LEFT = 1;
    public static final int RIGHT = 2;
    public static final int TOP = 3;
    public static final int BOTTOM = 4;
    public static final int START = 6;
    public static final int END = 7;
    public final HashMap<Integer, Constraint> constraints = new HashMap<>();

    /** The connections and sizes of every child. */
    public void clone(ConstraintLayout layout) {
        // This stub copies only sizes, the eight connections and margins. AndroidX's clone also
        // copies visibility, bias and other layout attributes.
        this.constraints.clear();
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child.getId() == View.NO_ID) {
                throw new RuntimeException("All children of ConstraintLayout must have ids to use ConstraintSet");
            }
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) child.getLayoutParams();
            Layout d = getConstraint(child.getId()).layout;
            d.mWidth = lp.width;
            d.mHeight = lp.height;
            d.to = lp.to.clone();
            d.margins = new int[] {lp.leftMargin, lp.rightMargin, lp.topMargin, lp.bottomMargin};
        }
    }

    public void connect(int startID, int startSide, int endID, int endSide, int margin) {
        // This stub folds LEFT and RIGHT into the start and end slots, whereas AndroidX keeps left
        // and right connections apart from start and end.
        int group = startSide == START || startSide == LEFT ? 0 : startSide == END || startSide == RIGHT ? 1 : startSide == TOP ? 2 : 3;
        int slot = group * 2 + (endSide == END || endSide == RIGHT || endSide == BOTTOM ? 1 : 0);
        Layout d = getConstraint(startID).layout;
        d.to[slot] = endID;
        d.to[slot ^ 1] = -1;
        d.margins[group] = margin;
    }

    /** The view's entry, created when absent. */
    public Constraint getConstraint(int viewId) {
        return this.constraints.computeIfAbsent(viewId, id -> new Constraint());
    }

    /** Sets the entries on the layout's children. */
    public void applyToInternal(ConstraintLayout layout, boolean applyPostLayout) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            Constraint constraint = this.constraints.get(child.getId());
            if (constraint == null) continue;
            Layout d = constraint.layout;
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) child.getLayoutParams();
            lp.width = d.mWidth;
            lp.height = d.mHeight;
            lp.to = d.to.clone();
            lp.setMargins(d.margins[0], d.margins[2], d.margins[1], d.margins[3]);
            child.setLayoutParams(lp);
        }
    }

    public static class Constraint {
        public final Layout layout = new Layout();
    }

    public static class Layout {
        public int mWidth = WRAP_CONTENT;
        public int mHeight = WRAP_CONTENT;
        public int[] to = {-1, -1, -1, -1, -1, -1, -1, -1};
        public int[] margins = new int[4];
    }
}
