package com.pingan.carowner.driverway.activity;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pingan.carowner.R;

import java.util.List;

/**
 * 设置页蓝牙选择框的列表：每行一个已配对设备的名字（行内文字的 id 为
 * textView_driver_way_activity_set_item_title，点击时由设置页读回）。
 */
class BluetoothListAdapter extends BaseAdapter {

	private final Context context;
	private final List<String> names;

	BluetoothListAdapter(Context context, List<String> names) {
		this.context = context;
		this.names = names;
	}

	@Override
	public int getCount() {
		return names == null ? 0 : names.size();
	}

	@Override
	public Object getItem(int position) {
		return names.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView title;
		if (convertView instanceof TextView) {
			title = (TextView) convertView;
		} else {
			title = new TextView(context);
			title.setId(R.id.textView_driver_way_activity_set_item_title);
			title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			title.setTextColor(Color.rgb(0x33, 0x33, 0x33));
			int padding = (int) (14 * context.getResources().getDisplayMetrics().density);
			title.setPadding(padding, padding, padding, padding);
		}
		title.setText(names.get(position));
		return title;
	}
}
