package com.pingan.carowner.addcar.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pingan.carowner.entity.Car;
import com.pingan.carowner.util.Tools;

import java.util.List;

/**
 * 一键添加页面的推荐车辆列表：每行显示车牌号和车架号。
 */
public class CarListAdapter extends BaseAdapter {

	private final Context context;
	private final List<Car> cars;

	public CarListAdapter(Context context, List<Car> cars) {
		this.context = context;
		this.cars = cars;
	}

	@Override
	public int getCount() {
		return cars.size();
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
		LinearLayout row;
		TextView plate;
		TextView frame;
		if (convertView instanceof LinearLayout) {
			row = (LinearLayout) convertView;
			plate = (TextView) row.getChildAt(0);
			frame = (TextView) row.getChildAt(1);
		} else {
			int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
					context.getResources().getDisplayMetrics());
			row = new LinearLayout(context);
			row.setOrientation(LinearLayout.VERTICAL);
			row.setPadding(pad, pad, pad, pad);
			plate = new TextView(context);
			plate.setTextColor(Color.parseColor("#333333"));
			plate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			frame = new TextView(context);
			frame.setTextColor(Color.parseColor("#999999"));
			frame.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			row.addView(plate);
			row.addView(frame);
		}
		Car car = cars.get(position);
		plate.setText(Tools.getCarName(car.getCarNo()));
		frame.setText("车架号：" + Tools.changeText(car.getFrameNo()));
		return row;
	}
}
