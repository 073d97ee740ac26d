/*
 * A grid layout manager that derives its span count from the available size and a fixed column
 * width. During layout it recomputes the count whenever the width or height changes or a
 * recalculation is pending.
 */
package rentatro.guru.genshin.ui.fragment.filter;

import android.content.Context;
import android.util.TypedValue;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridAutofitLayoutManager extends GridLayoutManager {
    public int columnWidth;
    /**
     * Forces one recomputation on the next layout, even when the size is unchanged.
     */
    public boolean needsRecalc = true;
    public int lastHeight;
    public int lastWidth;

    public GridAutofitLayoutManager(Context context, int columnWidth) {
        super(context, 1);
        // A non-positive width falls back to 48dp converted to pixels, for example 144 px at 3x
        // density.
        if (columnWidth <= 0) {
            columnWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, context.getResources().getDisplayMetrics());
        }
        // this.columnWidth is still 0 here, so the first positive width is always stored.
        if (columnWidth > 0 && columnWidth != this.columnWidth) {
            this.columnWidth = columnWidth;
            needsRecalc = true;
        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        final int width = this.mWidth;
        final int height = this.mHeight;

        // Before measurement, width or height is 0 and the span count is left alone. The sizes are
        // still recorded below, so the first measured layout differs from them and triggers the
        // calculation.
        if (columnWidth > 0 && width > 0 && height > 0) {
            if (needsRecalc || lastWidth != width || lastHeight != height) {
                int totalSpace;
                int padding;
                if (mOrientation == VERTICAL) {
                    totalSpace = width - getPaddingRight();
                    padding = getPaddingLeft();
                } else {
                    totalSpace = height - getPaddingTop();
                    padding = getPaddingBottom();
                }
                // Cross-axis size minus both paddings, divided by the column width and rounded
                // down, with a minimum of 1. For example, width 1080, paddings 24 each and column
                // 144 give (1056 - 24) / 144 = 7 spans.
                int spanCount = Math.max(1, (totalSpace - padding) / columnWidth);
                setSpanCount(spanCount);
                needsRecalc = false;
            }
        }
        lastWidth = width;
        lastHeight = height;
        super.onLayoutChildren(recycler, state);
    }
}
