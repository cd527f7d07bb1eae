package com.pingan.carowner.autoclaim.activity;

import android.content.Context;
import android.view.View;

import com.pingan.carowner.net.core.listener.ErrorListener;

import org.json.JSONObject;

/**
 * 修理厂列表页的一次查询。结果码不为 "0" 或网络失败时显示错误，否则把应答交给 {@link #onGarages(JSONObject)}。
 */
abstract class GarageListRequest extends GarageRequest {

	final RepairShopListActivity activity;

	GarageListRequest(Context context, RepairShopListActivity activity, String type) {
		super(context, type);
		this.activity = activity;
	}

	GarageListRequest(Context context, RepairShopListActivity activity, String type, String districtCode, String longitude, String latitude, String page, String pageSize, String keyword) {
		super(context, type, districtCode, longitude, latitude, page, pageSize, keyword);
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject json) {
		activity.shopListView.onRefreshComplete();
		if (!"0".equals(json.optString("resultCode"))) {
			activity.showRecommendResult(new ErrorListener.ErrorInfo(json.optInt("resultCode", -1), json.optString("resultMsg")));
			return;
		}
		onGarages(json);
	}

	/** 读入结果码为 "0" 的应答里的修理厂 */
	abstract void onGarages(JSONObject json);

	/** 收起加载动画，显示列表 */
	final void showList() {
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
