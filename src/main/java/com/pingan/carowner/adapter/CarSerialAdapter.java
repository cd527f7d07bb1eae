package com.pingan.carowner.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.entity.CarSerialEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 车价评估的车系列表：按厂商分组（每组第一项上显示厂商名）；点一个车系时以 102 交回车系编号与名称。
 */
public class CarSerialAdapter extends BaseAdapter {

	private Context context;
	private List<CarSerialEntity> serials = new ArrayList<CarSerialEntity>();

	public CarSerialAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<CarSerialEntity> serials) {
		this.serials = serials == null ? new ArrayList<CarSerialEntity>() : serials;
	}

	@Override
	public int getCount() {
		return serials.size();
	}

	@Override
	public CarSerialEntity getItem(int position) {
		return serials.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.haoche_car_serial_item, parent, false);
			holder = new ViewHolder();
			holder.mark = (TextView) convertView.findViewById(R.id.tv_serial_mark);
			holder.name = (TextView) convertView.findViewById(R.id.tv_serial_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final CarSerialEntity serial = serials.get(position);
		// 每个厂商的第一个车系上显示厂商名
		if (serial.getCarbrandFirst() == 1) {
			holder.mark.setText(serial.getCarmarkName());
			holder.mark.setVisibility(View.VISIBLE);
		} else {
			holder.mark.setVisibility(View.GONE);
		}
		holder.name.setText(serial.getCarbrandName());
		holder.name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectSerial(serial);
			}
		});
		return convertView;
	}

	/** 以 102 交回车系编号与名称（车价评估首页读 carSerialId、carSerialName） */
	private void selectSerial(CarSerialEntity serial) {
		if (!(context instanceof Activity)) {
			return;
		}
		Activity activity = (Activity) context;
		Intent intent = new Intent();
		intent.putExtra("carSerialId", serial.getCarbrandId());
		intent.putExtra("carSerialName", serial.getCarbrandName());
		activity.setResult(102, intent);
		activity.finish();
	}

	static class ViewHolder {
		TextView mark;
		TextView name;
	}
}
