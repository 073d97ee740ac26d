/*
 * Routes a switch's checked change to the grid or list adapter that created it, which saves the
 * new state for the row position captured at bind time; kind 0 marks a grid adapter and kind 1 a
 * list adapter.
 */
package filter;

import android.widget.CompoundButton;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	public final int kind;
	public final Object target;
	public final int position;

	public CheckedChangeListener(GridFilterAdapter target, int position) {
		this.kind = 0;
		this.target = target;
		this.position = position;
	}

	public CheckedChangeListener(ListFilterAdapter target, int position) {
		this.kind = 1;
		this.target = target;
		this.position = position;
	}

	@Override
	public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
		// Any kind other than 0 is cast to the list adapter, so kind must match the constructor
		// that was used.
		switch (kind) {
			case 0:
				((GridFilterAdapter) target).setItemChecked(position, checked);
				return;
			default:
				((ListFilterAdapter) target).setItemChecked(position, checked);
				return;
		}
	}
}
