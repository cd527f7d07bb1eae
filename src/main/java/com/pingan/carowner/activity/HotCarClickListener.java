package com.pingan.carowner.activity;

import android.content.Intent;
import android.view.View;

import com.pingan.carowner.entity.CarBrandEntity;

/**
 * 车价评估品牌页的热门品牌。
 */
public class HotCarClickListener implements View.OnClickListener {

	private final PAHaoCheCarBrandActivity activity;
	private final int index;

	public HotCarClickListener(PAHaoCheCarBrandActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	/** 热门品牌：与在列表中选品牌相同，以 101 交回品牌编号与名称 */
	@Override
	public void onClick(View v) {
		if (index >= activity.hotBrands.size()) {
			return;
		}
		CarBrandEntity brand = activity.hotBrands.get(index);
		Intent intent = new Intent();
		intent.putExtra("carBrandId", brand.getCarbrandId());
		intent.putExtra("carBrandName", brand.getCarbrandName());
		activity.setResult(101, intent);
		activity.finish();
	}
}
