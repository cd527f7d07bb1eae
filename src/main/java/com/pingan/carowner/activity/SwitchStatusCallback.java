package com.pingan.carowner.activity;

import android.content.Context;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.request.RequestCallback;

/**
 * 查询服务开关（status Y 为开），交给 {@link ServiceTicketNetworkActivity#handleSwitchResponse}。
 */
public class SwitchStatusCallback extends RequestCallback {

	private final ServiceTicketNetworkActivity activity;

	public SwitchStatusCallback(Context context, ServiceTicketNetworkActivity activity) {
		super(context);
		this.activity = activity;
	}

	@Override
	public String getUrl() {
		return Constants.URL_offer_switch;
	}

	@Override
	public void handleResponse(String response) {
		activity.handleSwitchResponse(response);
	}
}
