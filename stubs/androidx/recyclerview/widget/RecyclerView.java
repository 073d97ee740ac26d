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
        adapter.a.rv = this;
        this.adapter.a.a();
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
            setMeasuredDimension(MeasureSpec.getSize(widthSpec), 0);
            return;
        }
        this.layout.m = MeasureSpec.getSize(widthSpec);
        this.layout.n = MeasureSpec.getSize(heightSpec);
        this.layout.d0(null, null);
        setMeasuredDimension(this.layout.m, resolveSize(this.layout.contentHeight, heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (this.layout != null) {
            this.layout.m = r - l;
            this.layout.n = b - t;
            this.layout.d0(null, null);
        }
    }

    /** Recycler (no recycling here: rows stay bound until the adapter says otherwise). */
    public static class s_2 {
    }

    /** State. */
    public static class w_2 {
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

        /** notifyChanged */
        public void a() {
            if (this.rv != null) this.rv.dataSetChanged();
        }

        /** notifyItemRangeChanged */
        public void b(int start, int count, Object payload) {
            if (this.rv != null) this.rv.itemRangeChanged(start, count, payload);
        }
    }

    public abstract static class Adapter {
        public final Observable a = new Observable();

        public abstract ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads);

        public abstract int getItemCount();
    }

    public abstract static class LayoutManager {
        RecyclerView rv;
        int contentHeight;
        /** width */
        public int m;
        /** height */
        public int n;

        /** getPaddingBottom */
        public int G() {
            return this.rv.getPaddingBottom();
        }

        /** getPaddingLeft */
        public int H() {
            return this.rv.getPaddingLeft();
        }

        /** getPaddingRight */
        public int I() {
            return this.rv.getPaddingRight();
        }

        /** getPaddingTop */
        public int J() {
            return this.rv.getPaddingTop();
        }

        /** onLayoutChildren */
        public void d0(s_2 recycler, w_2 state) {
        }
    }
}
