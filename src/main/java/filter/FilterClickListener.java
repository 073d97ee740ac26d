/*
 * One click handler serves three targets, chosen by the constructor used. Kind 0 checks every
 * filter in the fragment, and kind 1 flips a switch. Any other kind opens or closes the start-side
 * drawer of the hosting activity's main layout.
 */
package filter;

import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.map.marker.MapFragment;

import rentatro.guru.genshin.R;

public final class FilterClickListener implements View.OnClickListener {
	public final int kind;
	public final Object target;

	public FilterClickListener(FilterFragment target) {
		this.kind = 0;
		this.target = target;
	}

	public FilterClickListener(SwitchCompat target) {
		this.kind = 1;
		this.target = target;
	}

	public FilterClickListener(MapFragment target) {
		this.kind = 2;
		this.target = target;
	}

	@Override
	public final void onClick(View view) {
		switch (kind) {
			case 0:
				((FilterFragment) target).setAllChecked(true);
				return;
			case 1:
				SwitchCompat toggle = (SwitchCompat) target;
				toggle.setChecked(!toggle.isChecked());
				return;
			default:
				MapFragment fragment = (MapFragment) target;
				// Toggle the drawer on the start side
				DrawerLayout layout = (DrawerLayout) fragment.getActivity().findViewById(R.id.mainLayout);
				View drawer = layout.findDrawerWithGravity(Gravity.START);
				// A missing drawer counts as closed, so control falls to the open branch, which
				// then throws.
				if (drawer != null ? layout.isDrawerOpen(drawer) : false) {
					layout.closeDrawer(Gravity.START);
				} else {
					// Opening is animated. When the layout has no start drawer, an
					// IllegalArgumentException naming the START gravity is raised.
					View closedDrawer = layout.findDrawerWithGravity(Gravity.START);
					if (closedDrawer == null) {
						throw new IllegalArgumentException("No drawer view found with gravity "
								+ DrawerLayout.gravityToString(Gravity.START));
					}
					layout.openDrawer(closedDrawer, true);
				}
				return;
		}
	}
}
