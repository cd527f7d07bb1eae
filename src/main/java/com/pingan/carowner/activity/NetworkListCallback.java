package com.pingan.carowner.activity;

import android.content.Context;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.net.core.listener.ErrorListener;
import com.pingan.carowner.request.ListRequestCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务券可用网点的一页（按服务项目、位置），交给 {@link ServiceTicketNetworkActivity#parseNetworks}。
 */
public class NetworkListCallback extends ListRequestCallback {

	private final ServiceTicketNetworkActivity activity;

	public NetworkListCallback(Context context, ServiceTicketNetworkActivity activity) {
		super(context);
		this.activity = activity;
	}

	@Override
	public String getUrl() {
		return Constants.GET_SERVICESHOP_LIST;
	}

	/** 应答的服务网点数组（result 或 resultStr）交给 parseNetworks */
	@Override
	public void handleResponse(String response) {
		JSONArray array = null;
		try {
			JSONObject json = new JSONObject(response);
			array = json.has("result") ? json.optJSONArray("result") : json.optJSONArray("resultStr");
		} catch (JSONException e) {
			array = null;
		}
		activity.parseNetworks(array == null ? "[]" : array.toString());
	}

	@Override
	public void onFaliled(ErrorListener.ErrorInfo error) {
		super.onFaliled(error);
		activity.onRequestFailed(new ErrorListener.RequestError(error.code, error.message));
	}
}
