package com.pingan.carowner.activity;

import android.content.Context;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.lib.net.request.BaseRequest;
import com.pingan.carowner.net.core.listener.ErrorListener;

import org.json.JSONObject;

/**
 * 修理厂详情，交给 {@link NewRepairShopDetailsActivity#parseDetail} 后显示。
 */
public class DetailCallback extends BaseRequest {

	private final NewRepairShopDetailsActivity activity;

	public DetailCallback(Context context, NewRepairShopDetailsActivity activity, String shopId) {
		super(context);
		this.activity = activity;
		getParams().put("garageCode", shopId);
	}

	@Override
	public String getUrl() {
		return Constants.HOST_HTML5 + "ebusiness/auto/ris/queryGarageDetail.do";
	}

	@Override
	public boolean isPost() {
		return true;
	}

	@Override
	public void onSuccess(JSONObject json) {
		if (json.has("error_code")) {
			activity.showError(new ErrorListener.ErrorInfo(json.optInt("error_code", -1), json.optString("error_msg", "请求失败")));
			return;
		}

		activity.parseDetail(json.toString());
		activity.bindDetail();
	}

	@Override
	public void onFailure(int code, String message) {
		activity.showError(new ErrorListener.ErrorInfo(code, message));
	}
}
