package com.pingan.carowner.autoclaim.activity;

import android.content.Context;

import org.json.JSONObject;

/**
 * 查询附近的普通修理厂第一页，之后由上下拉分页。
 */
public class CommonGarageRequest extends GarageListRequest {

	public CommonGarageRequest(Context context, RepairShopListActivity activity, String districtCode, String longitude, String latitude, String page, String pageSize, String keyword) {
		super(context, activity, "common", districtCode, longitude, latitude, page, pageSize, keyword);
	}

	@Override
	void onGarages(JSONObject json) {
		activity.firstItemHighlighted = false;
		activity.parseGarages(json.toString(), false);
		activity.pageIndex = 2;
		showList();
	}
}
