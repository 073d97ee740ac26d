/*
 * Handles a tap on an item icon by showing the item's label name over the stored row view and then
 * flipping its switch.
 */
package filter;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import app.map.cache.MapData;
import app.ui.ItemLabels;

public final class ImageClickListener implements View.OnClickListener {
	public final View view;
	public final Context context;
	public final long id;
	public final SwitchCompat toggle;

	public ImageClickListener(View view, Context context, long id, SwitchCompat toggle) {
		this.view = view;
		this.context = context;
		this.id = id;
		this.toggle = toggle;
	}

	@Override
	public final void onClick(View view) {
		// The clicked view argument is ignored; the row view, context, id and switch are all the
		// ones captured when the listener was created during binding.
		View itemView = this.view;
		Context context = this.context;
		long id = this.id;
		SwitchCompat toggle = this.toggle;

		ItemLabels.show(itemView, MapData.getLabelName(context, id));
		toggle.setChecked(!toggle.isChecked());
	}
}
