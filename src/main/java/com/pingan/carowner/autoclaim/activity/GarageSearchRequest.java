package com.pingan.carowner.autoclaim.activity;

import android.content.Context;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.lib.net.request.BaseRequest;
import com.pingan.carowner.net.core.listener.ErrorListener;

import org.json.JSONObject;

/**
 * 按关键字搜索附近的修理厂。应答 {"resultCode":"0","garages":[{name,address,gpsx,gpsy,code}]}。
 */
public class GarageSearchRequest extends BaseRequest {

	public static final String URL = Constants.HOST + "do/app/autoclaim/garages.json";

	private final RepairShopSearchActivity activity;

	public GarageSearchRequest(Context context, RepairShopSearchActivity activity, String cityCode, String gpsX, String gpsY, String page, String pageSize, String keyword) {
		super(context);
		this.activity = activity;
		getParams().put("type", "search");
		getParams().put("city_code", cityCode == null ? "" : cityCode);
		getParams().put("longitude", gpsX == null ? "" : gpsX);
		getParams().put("latitude", gpsY == null ? "" : gpsY);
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
