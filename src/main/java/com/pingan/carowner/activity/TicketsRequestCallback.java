package com.pingan.carowner.activity;

import android.content.Context;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.net.core.listener.ErrorListener;
import com.pingan.carowner.request.ParamsRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卡券包：查询未使用的服务券（aopsID, token），交给 {@link ServiceTicketAvailableActivity#parseTickets}。
 */
public class TicketsRequestCallback extends ParamsRequest {

	private final ServiceTicketAvailableActivity activity;

	public TicketsRequestCallback(Context context, ServiceTicketAvailableActivity activity) {
		super(context);
		this.activity = activity;
		fields().put("ticketStatus", "0");
	}

	@Override
	public String getUrl() {
		return Constants.HOST + "do/app/offer/getServiceTicketList.json";
	}

	/** 应答为服务券数组（服务器直接给出数组时为 result，否则为 resultStr） */
	@Override
	public void handleResponse(String response) {
		activity.scrollView.onRefreshComplete();
		JSONArray array = null;
		try {
			JSONObject json = new JSONObject(response);
			array = json.has("result") ? json.optJSONArray("result") : new JSONArray(json.optString("resultStr", "[]"));
		} catch (JSONException e) {
			array = null;
		}
		activity.parseTickets(array == null ? "[]" : array.toString());
	}

	@Override
	public void onFaliled(ErrorListener.ErrorInfo error) {
		super.onFaliled(error);
		activity.scrollView.onRefreshComplete();
		activity.onUnusedTicketsFailed(error);
	}
}
