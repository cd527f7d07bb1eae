package com.pingan.carowner.activity;

import android.content.Context;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.net.core.listener.ErrorListener;
import com.pingan.carowner.request.ShopListRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 附近合作修理厂的一页（按城市编码、位置），resultStr 数组交给 {@link RepairShopNearActivity#parseRepairShops}。
 */
public class ShopListCallback extends ShopListRequest {

	private final RepairShopNearActivity activity;

	public ShopListCallback(Context context, RepairShopNearActivity activity) {
		super(context);
		this.activity = activity;
	}

	@Override
	public String getUrl() {
		return Constants.HOST_HTML5 + "ebusiness/auto/ris/queryGarageList.do";
	}

	@Override
	public void handleResponse(String response) {
		try {
			JSONArray shops = new JSONObject(response).optJSONArray("resultStr");
			activity.parseRepairShops(shops == null ? "[]" : shops.toString());
		} catch (JSONException e) {
			activity.parseRepairShops("[]");
		}
	}

	@Override
	public void onFaliled(ErrorListener.ErrorInfo error) {
		super.onFaliled(error);
		activity.showLoadResult(error);
	}
}
