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
import com.pingan.carowner.entity.CarBrandEntity;
import com.pingan.carowner.lib.ui.AlphaSideBar.AlphaIndexer;

import java.util.ArrayList;
import java.util.List;

/**
 * 车价评估的品牌列表：按首字母分组（每组第一项上显示字母）；点一个品牌时以 101 交回品牌编号与名称。
 */
public class CarBrandAdapter extends BaseAdapter implements AlphaIndexer {

	private Context context;
	private List<CarBrandEntity> brands = new ArrayList<CarBrandEntity>();

	public CarBrandAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<CarBrandEntity> brands) {
		this.brands = brands == null ? new ArrayList<CarBrandEntity>() : brands;
	}

	@Override
	public int getCount() {
		return brands.size();
	}

	@Override
	public CarBrandEntity getItem(int position) {
		return brands.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getPositionForAlpha(char alpha) {
		String letter = String.valueOf(alpha);
		for (int i = 0; i < brands.size(); i++) {
			if (letter.equalsIgnoreCase(brands.get(i).getCarbrandKey())) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.haoche_car_brand_item, parent, false);
			holder = new ViewHolder();
			holder.letter = (TextView) convertView.findViewById(R.id.tv_brand_letter);
			holder.name = (TextView) convertView.findViewById(R.id.tv_brand_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final CarBrandEntity brand = brands.get(position);
		// 每组第一个品牌上显示该组字母
		if (brand.getCarbrandFirst() == 1) {
			holder.letter.setText(brand.getCarbrandKey());
			holder.letter.setVisibility(View.VISIBLE);
		} else {
			holder.letter.setVisibility(View.GONE);
		}
		holder.name.setText(brand.getCarbrandName());
		holder.name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectBrand(brand);
			}
		});
		return convertView;
	}

	/** 与点热门品牌相同：以 101 交回品牌编号与名称 */
	private void selectBrand(CarBrandEntity brand) {
		if (!(context instanceof Activity)) {
			return;
		}
		Activity activity = (Activity) context;
		Intent intent = new Intent();
		intent.putExtra("carBrandId", brand.getCarbrandId());
		intent.putExtra("carBrandName", brand.getCarbrandName());
		activity.setResult(101, intent);
		activity.finish();
	}

	static class ViewHolder {
		TextView letter;
		TextView name;
	}
}
