/*
 * Holds a row of filter ids and a parallel list of on/off flags read from the filter preferences.
 * It saves a row's new state back to shared preferences by id. Index i of items belongs to
 * ids.get(i), and subclasses bind the views.
 */
package filter;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.recyclerview.widget.RecyclerView;

import app.attrs.PrefsProvider;
import app.map.cache.FilterPrefs;
import app.map.cache.KeyBuilder;
import app.ui.BaseItemAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class FilterAdapter extends BaseItemAdapter<Boolean> {
	public final Context context;
	public final List<Long> ids;

	public FilterAdapter(Context context, RecyclerView recyclerView, int layoutRID, List<Long> key) {
		super(context, recyclerView, layoutRID);
		this.context = context;
		ids = key;

		// The flags are collected first and then swapped into items in one step, followed by a
		// single change notification.
		List<Boolean> list = new ArrayList<>();
		for (long id : key)
			list.add(FilterPrefs.isFilterEnabled(this.context, id));

		items.clear();
		items.addAll(list);
		mObservable.notifyChanged();
	}
	
	// Base adapter for both list and grid row view items

	// Saves the checked state of the item at the given position
	public void setItemChecked(int pos, boolean checked) {
		// Writes only the preference keyed by the prefix plus the id, and apply() commits
		// asynchronously. The items entry is not touched here; setAllChecked updates it itself
		// after calling this.
		Context context = this.context;
		long id = ids.get(pos);
		String prefsName = KeyBuilder.concat("filter_v4_", id);

		SharedPreferences.Editor edit = PrefsProvider.get(context).edit();
		edit.putBoolean(prefsName, checked);
		edit.apply();
	}
}
