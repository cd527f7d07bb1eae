package com.pingan.carowner.autoclaim.activity;

import android.content.Context;
import android.view.View;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.lib.net.request.BaseRequest;
import com.pingan.carowner.net.core.listener.ErrorListener;

import org.json.JSONObject;

/**
 * 查询为本案推荐的合作修理厂(列表第一项加推荐标记)；没有推荐时改查普通修理厂。
 * 应答 {"resultCode":"0","garages":[{name,address,gpsx,gpsy,code}]}。
 */
public class RecommendGarageRequest extends BaseRequest {

	public static final String URL = Constants.HOST + "do/app/autoclaim/garages.json";

	private final RepairShopListActivity activity;


	public RecommendGarageRequest(Context context, RepairShopListActivity activity, String caseId, String districtCode, String longitude, String latitude) {
		super(context);
		this.activity = activity;
		getParams().put("type", "recommend");
		getParams().put("case_id", caseId == null ? "" : caseId);
		getParams().put("city_code", districtCode == null ? "" : districtCode);
		getParams().put("longitude", longitude == null ? "" : longitude);
		getParams().put("latitude", latitude == null ? "" : latitude);
	}

	@Override
	public String getUrl() {
		return URL;
	}

	@Override
	public boolean isPost() {
		return true;
	}

	@Override
	public void onSuccess(JSONObject json) {
		activity.shopListView.onRefreshComplete();
		if (!"0".equals(json.optString("resultCode"))) {
			activity.showRecommendResult(new ErrorListener.ErrorInfo(json.optInt("resultCode", -1), json.optString("resultMsg")));
			return;
		}
		activity.parseGarages(json.toString(), false);
		if (activity.shops.isEmpty()) {
			activity.requestCommonShops();
			return;
		}
		activity.firstItemHighlighted = true;
		activity.loadAnimationView.stopAnimation();
		activity.loadAnimationView.setVisibility(View.GONE);
		activity.contentLayout.setVisibility(View.VISIBLE);
		activity.headerView.setVisibility(View.VISIBLE);
		activity.listAdapter.notifyDataSetChanged();
	}

	@Override
	public void onFailure(int code, String message) {
		activity.shopListView.onRefreshComplete();
		activity.loadAnimationView.stopAnimation();
		activity.loadAnimationView.setVisibility(View.GONE);
		activity.showRecommendResult(new ErrorListener.ErrorInfo(code, "网络不给力,请稍候重试"));
	}
}
