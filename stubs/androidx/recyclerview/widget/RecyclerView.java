// Stand-in for AndroidX RecyclerView: every row is a plain child view, laid out by the layout manager.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RecyclerView extends ViewGroup {
    public Adapter adapter;
    public LayoutManager layout;
    public final List<ViewHolder> holders = new ArrayList<>();

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        // A null adapter throws here, where AndroidX takes null to detach the current adapter.
        adapter.mObservable.rv = this;
        this.adapter.mObservable.notifyChanged();
    }

    public void setLayoutManager(LayoutManager layout) {
        this.layout = layout;
        layout.rv = this;
        requestLayout();
    }

    /** Creates or drops rows to match the item count, then binds every row in full. */
    void dataSetChanged() {
        int count = this.adapter.getItemCount();
        while (this.holders.size() > count) {
            removeView(this.holders.remove(this.holders.size() - 1).itemView);
        }
        while (this.holders.size() < count) {
            // Every row gets view type 0, and all rows are created at once; AndroidX asks
            // getItemViewType and creates only the rows it shows.
            ViewHolder holder = this.adapter.onCreateViewHolder(this, 0);
            this.holders.add(holder);
            addView(holder.itemView);
        }
        itemRangeChanged(0, count, null);
    }

    /** Binds the rows of the range again, with the payload when one is given. */
    void itemRangeChanged(int start, int count, Object payload) {
        List<Object> payloads = payload == null ? Collections.emptyList() : Collections.singletonList(payload);
        for (int i = start; i < start + count && i < this.holders.size(); i++) {
            this.adapter.onBindViewHolder(this.holders.get(i), i, payloads);
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (this.layout == null) {
            // The height is 0 whatever the spec, where AndroidX sizes a RecyclerView without a
            // layout manager from the spec and its padding.
            setMeasuredDimension(MeasureSpec.getSize(widthSpec), 0);
            return;
        }
        this.layout.mWidth = MeasureSpec.getSize(widthSpec);
        this.layout.mHeight = MeasureSpec.getSize(heightSpec);
        this.layout.onLayoutChildren(null, null);
        setMeasuredDimension(this.layout.mWidth, resolveSize(this.layout.contentHeight, heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (this.layout != null) {
            this.layout.mWidth = r - l;
            this.layout.mHeight = b - t;
            this.layout.onLayoutChildren(null, null);
        }
    }

    /** No recycling here: rows stay bound until the adapter says otherwise. */
    public static class Recycler {
    }

    public static class State {
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    /** The adapter's change notifier (AdapterDataObservable). */
    public static class Observable {
        RecyclerView rv;

        public void notifyChanged() {
            if (this.rv != null) this.rv.dataSetChanged();
        }

        public void notifyItemRangeChanged(int start, int count, Object payload) {
            if (this.rv != null) this.rv.itemRangeChanged(start, count, payload);
        }
    }

    public abstract static class Adapter {
        public final Observable mObservable = new Observable();

        public abstract ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads);

        public abstract int getItemCount();
    }

    public abstract static class LayoutManager {
        RecyclerView rv;
        int contentHeight;
        public int mWidth;
        public int mHeight;

        public int getPaddingBottom() {
            return this.rv.getPaddingBottom();
        }

        public int getPaddingLeft() {
            return this.rv.getPaddingLeft();
        }

        public int getPaddingRight() {
            return this.rv.getPaddingRight();
        }

        public int getPaddingTop() {
            return this.rv.getPaddingTop();
        }

        public void onLayoutChildren(Recycler recycler, State state) {
        }
    }
}
