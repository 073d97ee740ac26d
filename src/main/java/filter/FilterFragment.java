package filter;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.billing.ActionClickListener;
import app.fonts.FontLoader;
import app.map.cache.MapData;
import app.markers.IdOrderComparator;
import app.markers.VisitedStore;

import rentatro.guru.genshin.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Builds one row per parent id, each an optional title plus a RecyclerView, stacked below the
 * header. The adapters list keeps every row's adapter so setAllChecked can reach all of them.
 */
public class FilterFragment extends Fragment {
	public static final String TAG = FilterFragment.class.getSimpleName();

	// Parent ids whose rows are shown as a grid
    public static final Set<Long> specialIds = new HashSet<Long>() {{
		add(10L);
		add(60L);
		add(11L);
		add(173L);
		add(113L);
		add(50L);
		add(12L);
		add(131L);
		add(86L);
	}};

	public final List<FilterAdapter> adapters = new ArrayList<>();
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		getActivity().getSupportActionBar().show();
		Context context = getContext();
		
		// Main layout containing all row layouts
		ConstraintLayout mainLayout = view.findViewById(R.id.filter_layout);

		// Header layout does not need to interact with recycler views
		ConstraintLayout headerLayout = view.findViewById(R.id.filter_headerLayout);

		Button showAllButton = view.findViewById(R.id.filter_showAllButton);
		Button hideAllButton = view.findViewById(R.id.filter_hideAllButton);

		// Show all checks every item in every row through setAllChecked(true).
		showAllButton.setOnClickListener(new FilterClickListener(this));
		hideAllButton.setOnClickListener(new ActionClickListener(this));

		// In that layout, every view will be set below the previous one.
		// When a new view is created, a ConstraintSet constrains the new view to the previous one.
		ConstraintSet set = new ConstraintSet();
		set.clone(mainLayout);

		// The list for the main RV will be determined first, since it doesn't depend on data from the map
		RecyclerView mainRV = new RecyclerView(context, null);
		// ConstraintSet links views by id, so each created row needs a generated id before
		// attachRowView can anchor it or anchor the next row to it.
		mainRV.setId(View.generateViewId());

		// Add main list to the table's first row
		Set<Long> mainTypes = VisitedStore.allIds();
		List<Long> mainTypeList = new ArrayList<>(mainTypes);
		Collections.sort(mainTypeList, IdOrderComparator.getInstance());
		adapters.add(new ListFilterAdapter(context, mainRV, mainTypeList));

		// First row is directly below the header
		attachRowView(set, mainLayout, mainRV, headerLayout);

		// Get all ids from map data, removing duplicates
		MapData map = MapData.getInstance(context);
		Set<Long> parents = map.childrenByParent.keySet();
		// Copying the keys into a new list lets them be sorted without altering the map's own key
		// set.
		Set<Long> uniqueParents = new HashSet<>(parents);
		List<Long> orderedParents = new ArrayList<>(uniqueParents);
		Collections.sort(orderedParents, IdOrderComparator.getInstance());

		// Following rows are stacked below the main list
		View previousRowView = mainRV;

		for(long parentId : orderedParents) {
			Set<Long> markerIds = MapData.getChildIds(context, parentId);

			// Create a list of leaf ids from marker ids
			List<Long> leafIds = new ArrayList<>();
			for(long markerId : markerIds) {
				// Filter out tracked ids
				if(VisitedStore.isTracked(markerId)) continue;
				// Filter out markers without points
				Set<?> data = MapData.getPoints(context, markerId);
				// Markers with no points get no entry in the row.
				if(data.isEmpty()) continue;
				// Add marker to the acceptable list
				leafIds.add(markerId);
			}
			// Sort children by id order
			Collections.sort(leafIds, IdOrderComparator.getInstance());
			// Only add a title if the row has items
			if(!leafIds.isEmpty()) {
				// Create a title for this row
				String rowTitle = MapData.getLabelName(context, parentId);

				// A null or empty label skips the title, so the RecyclerView attaches straight
				// under the previous row.
				if(rowTitle != null && !rowTitle.isEmpty()) {
					TextView rowTV = new TextView(context);
					rowTV.setId(View.generateViewId());
					rowTV.setText(rowTitle);
					rowTV.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
					// A restricted context skips loading the font and leaves the default typeface.
					rowTV.setTypeface(context.isRestricted() ? null : FontLoader.loadFont(context, R.font.hywenhei, new TypedValue(), 0, null, null, false, false));
					int margin = requireContext().getResources().getDimensionPixelSize(R.dimen.margin_small);
					rowTV.setPadding(margin, margin, margin, margin);

					// If there is a title to this row, add it directly below the prev row
					attachRowView(set, mainLayout, rowTV, previousRowView);
					// Title is now the row just above...
					previousRowView = rowTV;
				}
			}

			// Then, attach a RecyclerView below the row's title
			RecyclerView rowRV = new RecyclerView(context, null);
			// This runs even when leafIds is empty, so every parent still gets an adapter and a
			// row, which may have no items.
			rowRV.setId(View.generateViewId());
			// Parents in specialIds are shown as a grid, and all others as a list.
			adapters.add(specialIds.contains(parentId) ? new GridFilterAdapter(context, rowRV, leafIds) : new ListFilterAdapter(context, rowRV, leafIds));
			attachRowView(set, mainLayout, rowRV, previousRowView);
			// RV is now the row just above...
			previousRowView = rowRV;
		}
	}

	// Adds a row to the parent layout, directly below the given view
	public final void attachRowView(
		ConstraintSet set,
		ConstraintLayout parent,
		View newlyCreatedView, // New row
		View aboveView // Previous row
	) {
		parent.addView(newlyCreatedView);
		// New child's start/end are the parent's start/end
		set.connect(newlyCreatedView.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, 0);
		set.connect(newlyCreatedView.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 0);
		// New child's top is the bottom of the view above this one (previous row)
		set.connect(newlyCreatedView.getId(), ConstraintSet.TOP, aboveView.getId(), ConstraintSet.BOTTOM, 0);

		// Width matches constraints and height wraps content
		set.getConstraint(newlyCreatedView.getId()).layout.mWidth = ConstraintSet.MATCH_CONSTRAINT;
		set.getConstraint(newlyCreatedView.getId()).layout.mHeight = ConstraintSet.WRAP_CONTENT;

		// Update the parent with all the info above
		set.applyToInternal(parent, true);
		parent.setConstraintSet(null);
		parent.requestLayout();
	}

	/**
	 * Updates the stored preference and the in-memory item for every position. It then sends one
	 * "setAllChecked" payload per adapter, so bindPayload only resets each switch instead of
	 * binding the whole row again.
	 */
	public final void setAllChecked(boolean checked) {
		for(FilterAdapter adapter : adapters) {
			for (int i = 0; i < adapter.ids.size(); i++) {
				adapter.setItemChecked(i, checked);
				// The item list is updated as well because bindPayload reads the new value from
				// the item.
				adapter.items.set(i, checked);
			}

			int size = adapter.ids.size();
			adapter.mObservable.notifyItemRangeChanged(0, size, "setAllChecked");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_filter, container, false);
	}
}
