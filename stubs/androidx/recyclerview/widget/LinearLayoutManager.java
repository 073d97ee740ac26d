// Stand-in for AndroidX LinearLayoutManager: a vertical stack of rows (GridLayoutManager puts several cells in a row).
package androidx.recyclerview.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int VERTICAL = 1;
    public int mOrientation;
    int spans = 1;

    /**
     * The orientation is only stored and reverseLayout is ignored, so rows always stack top to
     * bottom, unlike AndroidX.
     */
    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        this.mOrientation = orientation;
    }

    /** Measures the rows and places them, spans cells a row, top to bottom. */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int cell = Math.max(0, this.mWidth - getPaddingLeft() - getPaddingRight()) / this.spans;
        int top = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < this.rv.getChildCount(); i++) {
            View child = this.rv.getChildAt(i);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            child.measure(ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(cell, View.MeasureSpec.EXACTLY), 0, lp.width),
                    ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), 0, lp.height));
            int left = getPaddingLeft() + (i % this.spans) * cell;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            if (i % this.spans == this.spans - 1 || i == this.rv.getChildCount() - 1) {
                top += rowHeight;
                rowHeight = 0;
            }
        }
        this.contentHeight = top + getPaddingBottom();
    }
}
