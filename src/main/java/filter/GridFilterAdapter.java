/*
 * Shows a row of filter ids as an autofitting grid of icons with switches. Flipping a switch,
 * directly or by tapping its icon, goes through CheckedChangeListener, which saves the state for
 * that position. The fragment's bulk update is applied through bindPayload.
 */
package filter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.map.cache.MapData;

import rentatro.guru.genshin.R;
import rentatro.guru.genshin.ui.fragment.filter.GridAutofitLayoutManager;

import java.util.List;

public class GridFilterAdapter extends FilterAdapter {

	public GridFilterAdapter(Context context, RecyclerView recyclerView, List<Long> key) {
		super(context, recyclerView, R.layout.rvitem_grid, key);

		// Attach LayoutManager
		recyclerView.setLayoutManager(new GridAutofitLayoutManager(context,200));
	}

    @Override
    public void bindItem(View view, Object item, int position) {
		boolean value = (boolean) item;
		ImageView image = view.findViewById(R.id.gridRV_image);
		SwitchCompat toggle = view.findViewById(R.id.gridRV_switch);

		Context context = view.getContext();
		long id = ids.get(position);
		image.setImageBitmap(MapData.getIcon(context, id));
        // Tapping the icon shows the item's label and flips the switch, which in turn triggers the
        // saving listener set below.
        image.setOnClickListener(new ImageClickListener(view, context, id, toggle));

        // The old binding's listener is removed and the state is set before the new listener is
        // attached, so this setChecked reaches neither.
        toggle.setOnCheckedChangeListener(null);
        toggle.setChecked(value);
        toggle.setOnCheckedChangeListener(new CheckedChangeListener(this, position));
    }

	@Override
    public void bindPayload(View view, Object item, int position, List payload) {
        boolean value = (boolean) item;
		// Only the "setAllChecked" payload sent by FilterFragment is handled; other payloads leave
		// the view as it is. The listener from the last bindItem stays attached, so a real state
		// change here calls it and writes the same value to preferences again.
		for(Object payloadItem : payload) {
			if ("setAllChecked".equals(payloadItem)) {
				SwitchCompat toggle = view.findViewById(R.id.gridRV_switch);

				toggle.setChecked(value);
			}
		}
    }
}
