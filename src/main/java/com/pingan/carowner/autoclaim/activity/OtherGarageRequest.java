package com.pingan.carowner.autoclaim.activity;

import android.content.Context;

import org.json.JSONObject;

/**
 * 推荐修理厂之外的其他修理厂第一页: 切换到普通列表并开启上下拉分页。
 */
public class OtherGarageRequest extends GarageListRequest {

	public OtherGarageRequest(Context context, RepairShopListActivity activity, String districtCode, String longitude, String latitude, String page, String pageSize, String keyword) {
		super(context, activity, "other", districtCode, longitude, latitude, page, pageSize, keyword);
	}

	@Override
	void onGarages(JSONObject json) {
		activity.listType = "101";
		activity.shopListView.setMode(com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshBase.Mode.BOTH);
		activity.firstItemHighlighted = false;
		activity.parseGarages(json.toString(), false);
		activity.pageIndex = 2;
		showList();
	}
}
