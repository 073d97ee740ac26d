package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over an items list: each row is inflated from one layout and bound through bindItem,
 * or through bindPayload when a range is changed with a payload. The constructor sets itself as
 * the RecyclerView's adapter.
 */
public abstract class BaseItemAdapter<T> extends RecyclerView.Adapter {
    public final List<T> items = new ArrayList<>();
    public final Context baseContext;
    public final int itemLayoutResId;

    public BaseItemAdapter(Context context, RecyclerView recyclerView, int itemLayoutResId) {
        this.baseContext = context;
        this.itemLayoutResId = itemLayoutResId;
        recyclerView.setAdapter(this);
    }

    public abstract void bindItem(View itemView, Object item, int position);

    public abstract void bindPayload(View itemView, Object item, int position, List payloads);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.baseContext).inflate(this.itemLayoutResId, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            bindItem(holder.itemView, this.items.get(position), position);
        } else {
            bindPayload(holder.itemView, this.items.get(position), position, payloads);
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }
}
