package com.pingan.carowner.autoclaim.activity;

import android.content.Context;

import com.pingan.carowner.net.core.listener.ErrorListener;

import org.json.JSONObject;

/**
 * 按关键字搜索附近的修理厂。
 */
public class GarageSearchRequest extends GarageRequest {

	private final RepairShopSearchActivity activity;

	public GarageSearchRequest(Context context, RepairShopSearchActivity activity, String cityCode, String gpsX, String gpsY, String page, String pageSize, String keyword) {
		super(context, "search", cityCode, gpsX, gpsY, page, pageSize, keyword);
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject json) {
		if ("0".equals(json.optString("resultCode"))) {
			activity.parseResults(json.toString());
			activity.resultAdapter.notifyDataSetChanged();
			if (activity.searchResults.isEmpty()) {
				activity.showError("没有找到相关的修理厂");
			}
		} else {
			ErrorListener.ErrorInfo error = new ErrorListener.ErrorInfo(json.optInt("resultCode", -1), json.optString("resultMsg"));
			activity.showError(error.message);
		}
	}

	@Override
	public void onFailure(int code, String message) {
		ErrorListener.ErrorInfo error = new ErrorListener.ErrorInfo(code, "网络不给力,请稍候重试");
		activity.showError(error.message);
	}
}
