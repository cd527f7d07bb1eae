package com.pingan.carowner.activity;

import android.content.Context;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.net.core.listener.ErrorListener;
import com.pingan.carowner.request.StoreListRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 附近门店的一页（按城市编码、位置），交给 {@link StoreNearActivity#parseStoreResponse}。
 */
public class StoreNearListRequest extends StoreListRequest {

	private final StoreNearActivity activity;

	public StoreNearListRequest(Context context, StoreNearActivity activity) {
		super(context);
		this.activity = activity;
	}

	@Override
	public String getUrl() {
		return Constants.URL_CHAMENSHOP_DETAIL;
	}

	/** 门店数组：服务器直接给出数组时为 result，否则为 serviceInfo */
	@Override
	public void handleResponse(String response) {
		JSONArray stores = null;
		try {
			JSONObject json = new JSONObject(response);
			stores = json.has("result") ? json.optJSONArray("result") : json.optJSONArray("serviceInfo");
		} catch (JSONException e) {
			stores = null;
		}
		activity.parseStoreResponse(stores == null ? "[]" : stores.toString());
	}

	@Override
	public void onFaliled(ErrorListener.ErrorInfo error) {
		super.onFaliled(error);
		activity.showError(error);
	}
}
