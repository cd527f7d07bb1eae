/*
 * Adapts a list of Trouble objects to ListView rows: the first line shows the fault code joined to
 * its info text, and the second shows the explanation. Rows are recycled through a ViewHolder
 * stored as the view tag, so findViewById runs only when a new row is inflated.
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
public class TroubleAdapter extends BaseAdapter {
	LayoutInflater mLayoutInflater;
	List<Trouble> troubles;

	public TroubleAdapter(Activity context,List<Trouble> troubles) {
		mLayoutInflater=LayoutInflater.from(context);
		this.troubles=troubles;
	}

	@Override
	public int getCount() {
		// A null list counts as empty; getItem, getItemId and getView still index the list
		// directly.
		return troubles != null ? troubles.size():0;
	}

	@Override
	public Object getItem(int position) {
		return troubles.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Item ids come from Trouble's hashCode, so they are not guaranteed to be unique.
		return troubles.get(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			// Inflating with a null parent means the item root's layout parameters are not
			// applied.
			convertView=mLayoutInflater.inflate(R.layout.driver_way_trouble_item, null);
			holder=new ViewHolder();
			holder.driver_way_trouble_item_first=(TextView)convertView.findViewById(R.id.driver_way_trouble_item_first);
			holder.driver_way_trouble_item_second=(TextView)convertView.findViewById(R.id.driver_way_trouble_item_second);
			
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		// Code and infos are joined with no separator, e.g. "P0300" and "misfire" give
		// "P0300misfire".
		holder.driver_way_trouble_item_first.setText(troubles.get(position).getFaultCode()+""+troubles.get(position).getInfos());
		holder.driver_way_trouble_item_second.setText(troubles.get(position).getExplain());
		return convertView;
	}

	/**
	 * Caches the two row TextViews so a recycled row skips the lookups.
	 */
	static class ViewHolder {
		public TextView driver_way_trouble_item_first;
		public TextView driver_way_trouble_item_second;
	}
}
