/*
 * Shows a list of strings, one inflated adress_text row each, and the state given at construction
 * decides whether each row's image shows.
 */
package com.pingan.carowner.mydistributionadress;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pingan.carowner.R;

import java.util.List;

public class AreaListAdapter extends BaseAdapter {

	private List<String> mList;
	private int state;
	private Context mContext;

	public AreaListAdapter(Context context, List<String> mList, int state) {
		this.mContext = context;
		// The adapter keeps the caller's list rather than a copy, so getCount and getView read its
		// current contents.
		this.mList = mList;
		this.state = state;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as its ID.
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = new Holder();
		View lin = null;

		lin = LayoutInflater.from(mContext).inflate(R.layout.adress_text, null);

		holder.tv = (TextView) lin.findViewById(R.id.adress_text);
		holder.iv = (ImageView) lin.findViewById(R.id.adress_image);
		lin.setTag(holder);

		String cp = mList.get(position).toString();
		// State 3 hides the image, and any other state leaves it as the layout sets it.
		if (state == 3) {
			holder.iv.setVisibility(View.GONE);
		}
		holder.tv.setText(cp);
		return lin;
	}

	class Holder {
		TextView tv;
		ImageView iv;
	}
}
