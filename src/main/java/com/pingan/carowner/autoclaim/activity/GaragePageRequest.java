package com.pingan.carowner.autoclaim.activity;

import android.content.Context;

import org.json.JSONObject;

/**
 * 上下拉时加载修理厂列表的一页: 下拉重新加载并替换列表，上拉加载下一页追加到列表后面。
 */
public class GaragePageRequest extends GarageListRequest {

	private final boolean needAppend;

	public GaragePageRequest(Context context, RepairShopListActivity activity, String districtCode, String longitude, String latitude, String page, String pageSize, String keyword, boolean needAppend) {
		super(context, activity, "common", districtCode, longitude, latitude, page, pageSize, keyword);
		this.needAppend = needAppend;
	}

	@Override
	void onGarages(JSONObject json) {
		activity.parseGarages(json.toString(), needAppend);
		if (needAppend) {
			activity.pageIndex++;
		}
		showList();
	}
}
