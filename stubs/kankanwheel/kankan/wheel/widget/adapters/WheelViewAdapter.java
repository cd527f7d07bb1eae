/*
 * Stand-in for the kankan android-wheel library's WheelViewAdapter. Written from its callers.
 */
package kankan.wheel.widget.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Gives a wheel its items as views.
 */
public interface WheelViewAdapter {

	int getItemsCount();

	/** The view of an item, reusing convertView where it can. */
	View getItem(int index, View convertView, ViewGroup parent);

	/** The view shown above the first and below the last item, or null. */
	View getEmptyItem(View convertView, ViewGroup parent);

	void registerDataSetObserver(DataSetObserver observer);

	void unregisterDataSetObserver(DataSetObserver observer);
}
