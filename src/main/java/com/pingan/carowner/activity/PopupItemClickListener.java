package com.pingan.carowner.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * 加油站列表顶部下拉框的选择：油号、品牌重新查询，排序在本地重排。
 */
public class PopupItemClickListener implements AdapterView.OnItemClickListener {

	private final GasStationsNearActivity activity;

	public PopupItemClickListener(GasStationsNearActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (activity.popupWindow != null && activity.popupWindow.isShowing()) {
			activity.popupWindow.dismiss();
		}
		if (activity.rightTabSelected) {
			// 排序在本地进行，不重新请求
			activity.rightTab.setText(activity.sortNames[position]);
			activity.sortType = position + 1;
			activity.sortStations();
			activity.handler.sendEmptyMessage(1);
			return;
		}
		if (activity.leftTabSelected) {
			activity.leftTab.setText(activity.fuelTypes[position]);
			activity.brandFilter = activity.fuelTypes[position];
		} else if (activity.centerTabSelected) {
			activity.centerTab.setText(activity.brandNames[position]);
			activity.brandCode = activity.brandCodes[position];
		}
		activity.requestPage = 0;
		activity.loadState = 3;
		activity.requestStations(activity.brandFilter, activity.brandCode, activity.priceFilter,
				activity.requestPage, activity.discountOnly);
	}
}
