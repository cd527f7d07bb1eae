package com.pingan.carowner.autoclaim.activity;

import android.content.Context;
import android.view.View;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.lib.net.request.BaseRequest;
import com.pingan.carowner.net.core.listener.ErrorListener;

import org.json.JSONObject;

/**
 * 推荐修理厂之外的其他修理厂第一页: 切换到普通列表并开启上下拉分页。
 * 应答 {"resultCode":"0","garages":[{name,address,gpsx,gpsy,code}]}。
 */
public class OtherGarageRequest extends BaseRequest {

	public static final String URL = Constants.HOST + "do/app/autoclaim/garages.json";

	private final RepairShopListActivity activity;


	public OtherGarageRequest(Context context, RepairShopListActivity activity, String districtCode, String longitude, String latitude, String page, String pageSize, String keyword) {
		super(context);
		this.activity = activity;
		getParams().put("type", "other");
		getParams().put("city_code", districtCode == null ? "" : districtCode);
		getParams().put("longitude", longitude == null ? "" : longitude);
		getParams().put("latitude", latitude == null ? "" : latitude);
		getParams().put("page", page);
		getParams().put("page_size", pageSize);
		getParams().put("keyword", keyword == null ? "" : keyword);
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
		activity.listType = "101";
		activity.shopListView.setMode(com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshBase.Mode.BOTH);
		activity.firstItemHighlighted = false;
		activity.parseGarages(json.toString(), false);
		activity.pageIndex = 2;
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
