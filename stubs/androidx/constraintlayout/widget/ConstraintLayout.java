// Stand-in for AndroidX ConstraintLayout: places each child by its start/end and top/bottom connections and sizes.
package androidx.constraintlayout.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import rentatro.guru.genshin.R;

public class ConstraintLayout extends ViewGroup {
    static final int NONE = Integer.MIN_VALUE;
    public ConstraintSet constraintSet;
    int[][] boxes = new int[0][];
    int[] state;

    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setConstraintSet(ConstraintSet set) {
        this.constraintSet = set;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        this.boxes = new int[getChildCount()][4];
        // Widths first: they settle the heights of wrapping text.
        int width = solve(0, widthSpec);
        setMeasuredDimension(width, solve(1, heightSpec));
    }

    /** Places every child along one axis (0 across, 1 down) and gives the layout's size on it. */
    int solve(int axis, int spec) {
        int size = MeasureSpec.getSize(spec);
        for (int pass = 0; ; pass++) {
            this.state = new int[getChildCount()];
            int end = 0;
            for (int i = 0; i < getChildCount(); i++) {
                place(i, axis, size, MeasureSpec.getMode(spec));
                end = Math.max(end, this.boxes[i][axis + 2]);
            }
            int want = resolveSize(end + (axis == 0 ? getPaddingRight() : getPaddingBottom()), spec);
            if (want == size || pass == 1) return want;
            size = want;
        }
    }

    void place(int i, int axis, int size, int mode) {
        View child = getChildAt(i);
        // This stub leaves a GONE child's box at zeros, so siblings connected to it line up at 0.
        // AndroidX instead treats a gone view as a point at its own resolved position.
        if (this.state[i] != 0 || child.getVisibility() == GONE) return;
        this.state[i] = 1;
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        int low = axis == 0 ? getPaddingLeft() : getPaddingTop();
        int high = size - (axis == 0 ? getPaddingRight() : getPaddingBottom());
        int lo = edge(lp.to, axis * 4, axis, size, mode, low, high);
        int hi = edge(lp.to, axis * 4 + 2, axis, size, mode, low, high);
        int dim = axis == 0 ? lp.width : lp.height;
        if (dim == LayoutParams.MATCH_PARENT) {
            lo = low;
            hi = high;
        }
        if (lo != NONE) lo += axis == 0 ? lp.leftMargin : lp.topMargin;
        if (hi != NONE) hi -= axis == 0 ? lp.rightMargin : lp.bottomMargin;
        int lenSpec;
        if (dim > 0) {
            lenSpec = MeasureSpec.makeMeasureSpec(dim, MeasureSpec.EXACTLY);
        } else if (dim != LayoutParams.WRAP_CONTENT && lo != NONE && hi != NONE) {
            lenSpec = MeasureSpec.makeMeasureSpec(Math.max(0, hi - lo), MeasureSpec.EXACTLY);
        } else {
            lenSpec = MeasureSpec.makeMeasureSpec(Math.max(0, high - low),
                    mode == MeasureSpec.UNSPECIFIED ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST);
        }
        if (axis == 0) {
            child.measure(lenSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        } else {
            int width = this.boxes[i][2] - this.boxes[i][0];
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), lenSpec);
        }
        int len = axis == 0 ? child.getMeasuredWidth() : child.getMeasuredHeight();
        // A view connected on both sides is always centred here, because this stub has no bias
        // setting; AndroidX centres by default but honours a bias.
        int start = lo != NONE && hi != NONE ? lo + (hi - lo - len) / 2 : lo != NONE ? lo : hi != NONE ? hi - len : low;
        this.boxes[i][axis] = start;
        this.boxes[i][axis + 2] = start + len;
        this.state[i] = 2;
    }

    /** The position an edge is connected to (to[slot]: the target's start side, to[slot + 1]: its end side). */
    int edge(int[] to, int slot, int axis, int size, int mode, int low, int high) {
        boolean toEnd = to[slot] == -1;
        int target = toEnd ? to[slot + 1] : to[slot];
        if (target == -1) return NONE;
        if (target == ConstraintSet.PARENT_ID) return toEnd ? high : low;
        for (int j = 0; j < getChildCount(); j++) {
            if (getChildAt(j).getId() == target) {
                place(j, axis, size, mode);
                return this.boxes[j][toEnd ? axis + 2 : axis];
            }
        }
        return NONE;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount() && i < this.boxes.length; i++) {
            int[] box = this.boxes[i];
            getChildAt(i).layout(box[0], box[1], box[2], box[3]);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    public static class LayoutParams extends MarginLayoutParams {
        /**
         * Targets of startToStart, startToEnd, endToStart, endToEnd, topToTop, topToBottom,
         * bottomToTop, bottomToBottom: -1 none, 0 the parent, else a sibling's id.
         */
        public int[] to = {-1, -1, -1, -1, -1, -1, -1, -1};

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            if (source instanceof LayoutParams) this.to = ((LayoutParams) source).to.clone();
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            // This stub reads only these eight attributes. Unlike AndroidX, left and right
            // connections, bias, chains, guidelines and dimension ratios have no effect.
            int[] index = {R.styleable.ConstraintLayout_Layout_layout_constraintStart_toStartOf,
                    R.styleable.ConstraintLayout_Layout_layout_constraintStart_toEndOf,
                    R.styleable.ConstraintLayout_Layout_layout_constraintEnd_toStartOf,
                    R.styleable.ConstraintLayout_Layout_layout_constraintEnd_toEndOf,
                    R.styleable.ConstraintLayout_Layout_layout_constraintTop_toTopOf,
                    R.styleable.ConstraintLayout_Layout_layout_constraintTop_toBottomOf,
                    R.styleable.ConstraintLayout_Layout_layout_constraintBottom_toTopOf,
                    R.styleable.ConstraintLayout_Layout_layout_constraintBottom_toBottomOf};
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ConstraintLayout_Layout);
            for (int i = 0; i < 8; i++) {
                int id = a.getResourceId(index[i], -1);
                this.to[i] = id != -1 ? id : a.getInt(index[i], -1);
            }
            a.recycle();
        }
    }
}
