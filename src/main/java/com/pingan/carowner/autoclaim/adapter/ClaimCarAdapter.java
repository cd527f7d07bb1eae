package com.pingan.carowner.autoclaim.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pingan.carowner.autoclaim.entity.CarInfo;

import java.util.List;

/**
 * 可报案车辆列表: 车牌号与驾驶员。
 */
public class ClaimCarAdapter extends BaseAdapter {

	private final Context context;
	private final List<CarInfo> cars;

	public ClaimCarAdapter(Context context, List<CarInfo> cars) {
		this.context = context;
		this.cars = cars;
	}

	@Override
	public int getCount() {
		return cars == null ? 0 : cars.size();
	}

	@Override
	public Object getItem(int position) {
		return cars.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView
				: View.inflate(context, android.R.layout.simple_list_item_2, null);
		CarInfo car = cars.get(position);
		((TextView) view.findViewById(android.R.id.text1)).setText(car.getCar_no());
		((TextView) view.findViewById(android.R.id.text2)).setText(car.getDriver_name());
		return view;
	}
}
