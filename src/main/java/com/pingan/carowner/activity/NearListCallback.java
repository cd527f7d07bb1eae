package com.pingan.carowner.activity;

import android.content.Context;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.lib.net.request.BaseRequest;
import com.pingan.carowner.net.core.listener.ErrorListener;

import org.json.JSONObject;

/**
 * 附近修理厂的一页（garageList），交给 {@link NewRepairShopNearActivity#parseList}。
 */
public class NearListCallback extends BaseRequest {

	private final NewRepairShopNearActivity activity;

	public NearListCallback(Context context, NewRepairShopNearActivity activity, String cityCode, String longitude, String latitude, String type, String pageSize) {
		super(context);
		this.activity = activity;
		getParams().put("cityCode", cityCode);
		getParams().put("longitude", longitude);
		getParams().put("latitude", latitude);
		getParams().put("type", type);
		getParams().put("pageIndex", String.valueOf(activity.pageIndex));
		getParams().put("pageSize", pageSize);
	}

	@Override
	public String getUrl() {
		return Constants.HOST_HTML5 + "ebusiness/auto/ris/queryNearGarageList.do";
	}

	@Override
	public boolean isPost() {
		return true;
	}

	@Override
	public void onSuccess(JSONObject json) {
		if (json.has("error_code")) {
			activity.onRequestError(new ErrorListener.ErrorInfo(json.optInt("error_code", -1), json.optString("error_msg", "请求失败")));
			return;
		}
		activity.parseList(json.toString());
	}

	@Override
	public void onFailure(int code, String message) {
		activity.onRequestError(new ErrorListener.ErrorInfo(code, message));
	}
}
