/*
 * Shows a row of filter ids as a vertical list of label, icon and switch. Tapping the label flips
 * the switch, and any switch change goes through CheckedChangeListener, which saves the state for
 * that position. Tracked ids get their progress appended to the label. Bulk updates from
 * FilterFragment arrive through bindPayload.
 */
package filter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.billing.ActionClickListener;
import app.billing.UserSession;
import app.map.cache.MapData;
import app.markers.VisitedStore;
import app.text.TextFormat;

import rentatro.guru.genshin.R;

import java.util.List;

public class ListFilterAdapter extends FilterAdapter {

	public ListFilterAdapter(Context context, RecyclerView recyclerView, List<Long> key) {
		super(context, recyclerView, R.layout.rvitem_list, key);

		// Attach LayoutManager
		recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
	}

	@Override
    public void bindItem(View view, Object item, int position) {
        boolean value = (boolean) item;
		TextView text = view.findViewById(R.id.listRV_text);
		ImageView image = view.findViewById(R.id.listRV_image);
		SwitchCompat toggle = view.findViewById(R.id.listRV_switch);

		Context context = view.getContext();
		long id = ids.get(position);

		// Id of the current user, used for the progress text
		String userId = UserSession.getCurrentUserId();

        // For a tracked id the text becomes the label, a space, and the progress text in
        // parentheses, so label L with progress P shows as "L (P)". The progress is looked up for
        // the current user's id.
        String labelText = MapData.getLabelName(context, id);
		boolean isTracked = VisitedStore.isTracked(id);
		if (isTracked) labelText = TextFormat.builderOf(labelText, " (").append(VisitedStore.progressText(context, userId, id)).append(")").toString();
		text.setText(labelText);
		text.setOnClickListener(new FilterClickListener(toggle));

		image.setImageBitmap(MapData.getIcon(context, id));
        // The icon gets a different click handler from the label, built from the same switch.
        image.setOnClickListener(new ActionClickListener(toggle));

        // The old binding's listener is removed and the state is set before the new listener is
        // attached, so this setChecked reaches neither.
        toggle.setOnCheckedChangeListener(null);
        toggle.setChecked(value);
        toggle.setOnCheckedChangeListener(new CheckedChangeListener(this, position));
    }

	@Override
    public void bindPayload(View view, Object item, int position, List payload) {
        boolean value = (boolean) item;
		// As in the grid adapter, only the "setAllChecked" payload updates the switch. Because the
		// bound listener stays attached, a state change here also rewrites the preference.
		for(Object payloadItem : payload) {
			if ("setAllChecked".equals(payloadItem)) {
				SwitchCompat toggle = view.findViewById(R.id.listRV_switch);

				toggle.setChecked(value);
			}
		}
    }
}
