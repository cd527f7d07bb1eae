package com.pingan.carowner.activity;

import android.content.Context;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.lib.net.request.BaseRequest;

import org.json.JSONObject;

/**
 * 查询附近加油站（按油号、品牌、价格、页码、是否只看优惠），应答交给 {@link GasStationsNearActivity#parseStationResponse}。
 */
public class GasStationRequest extends BaseRequest {

	private final GasStationsNearActivity activity;

	public GasStationRequest(Context context, GasStationsNearActivity activity, String longitude, String latitude, String gasType, String brand, int orderType, int page, int rebateflag) {
		super(context);
		this.activity = activity;
		getParams().put("longitude", longitude);
		getParams().put("latitude", latitude);
		getParams().put("gasType", gasType);
		getParams().put("brand", brand);
		getParams().put("orderType", String.valueOf(orderType));
		getParams().put("page", String.valueOf(page));
		getParams().put("rebateflag", String.valueOf(rebateflag));
	}

	@Override
	public String getUrl() {
		return Constants.GET_GAS_STATION_LIST;
	}

	@Override
	public boolean isPost() {
		return true;
	}

	@Override
	public void onSuccess(JSONObject json) {
		activity.parseStationResponse(json.toString());
	}

	@Override
	public void onFailure(int code, String message) {
		activity.parseStationResponse("error");
	}
}
