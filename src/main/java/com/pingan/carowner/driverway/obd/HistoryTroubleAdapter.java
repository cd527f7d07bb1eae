/*
 * Binds a list of Trouble records to rows of driver_way_history_trouble_item, showing the fault
 * code, the time and the infos text in three text views. Recycled rows reuse the ViewHolder stored
 * in their tag, so findViewById runs only when a row is first inflated.
 */
package com.pingan.carowner.driverway.obd;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.driverway.model.Trouble;

import java.util.List;

@SuppressLint("NewApi")
public class HistoryTroubleAdapter extends BaseAdapter {

	LayoutInflater mLayoutInflater;
	List<Trouble> troubles;

	public HistoryTroubleAdapter(Activity ctx, List<Trouble> troubles) {
		this.mLayoutInflater = LayoutInflater.from(ctx);
		this.troubles = troubles;

	}

	/**
	 * Caches a row's three text views so that recycled rows skip the lookups.
	 */
	static class ViewHolder {
		public TextView driver_way_history_trouble_item_first;
		public TextView driver_way_history_trouble_item_second;
		public TextView driver_way_history_trouble_item_third;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows.
		return this.troubles != null ? this.troubles.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return this.troubles.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Item ids come from Trouble.hashCode rather than from the position.
		return this.troubles.get(position).hashCode();
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			view = this.mLayoutInflater.inflate(R.layout.driver_way_history_trouble_item, null);
			holder = new ViewHolder();
			holder.driver_way_history_trouble_item_first = (TextView) view.findViewById(R.id.driver_way_history_trouble_item_first);
			holder.driver_way_history_trouble_item_second = (TextView) view.findViewById(R.id.driver_way_history_trouble_item_second);
			holder.driver_way_history_trouble_item_third = (TextView) view.findViewById(R.id.driver_way_history_trouble_item_third);
			view.setTag(holder);
		} else {
			// A recycled row already carries its holder from the branch above.
			holder = (ViewHolder) view.getTag();
		}
		holder.driver_way_history_trouble_item_first.setText(troubles.get(position).getFaultCode());
		// show date and time on separate lines
		String time=troubles.get(position).getTime().replaceAll(" ", "\n");
		holder.driver_way_history_trouble_item_second.setText(time);
		holder.driver_way_history_trouble_item_third.setText(troubles.get(position).getInfos());
		return view;
	}

}
