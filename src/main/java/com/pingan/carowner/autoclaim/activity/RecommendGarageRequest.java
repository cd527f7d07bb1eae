package com.pingan.carowner.autoclaim.activity;

import android.content.Context;

import org.json.JSONObject;

/**
 * 查询为本案推荐的合作修理厂(列表第一项加推荐标记)；没有推荐时改查普通修理厂。
 */
public class RecommendGarageRequest extends GarageListRequest {

	public RecommendGarageRequest(Context context, RepairShopListActivity activity, String caseId, String districtCode, String longitude, String latitude) {
		super(context, activity, "recommend");
		getParams().put("case_id", caseId == null ? "" : caseId);
		putLocation(districtCode, longitude, latitude);
	}

	@Override
	void onGarages(JSONObject json) {
		activity.parseGarages(json.toString(), false);
		if (activity.shops.isEmpty()) {
			activity.requestCommonShops();
			return;
		}
		activity.firstItemHighlighted = true;
		showList();
	}
}
