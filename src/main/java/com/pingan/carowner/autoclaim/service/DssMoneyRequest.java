package com.pingan.carowner.autoclaim.service;

import android.content.Context;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.lib.net.request.BaseRequest;
import com.pingan.carowner.lib.net.request.RequestManager;

import org.json.JSONObject;

/**
 * 查询案件的定损单概要: 定损金额 freeAgreed、定损员 estimateRealName 与电话 estimatePhoneNo、车牌 carMark、车辆 carId。
 * 应答 {"resultCode":"0", ...}。
 */
public class DssMoneyRequest extends BaseRequest {

	public static final String URL = Constants.HOST + "do/app/claim/dssMoney.json";

	/** 定损单概要的回调 */
	public interface Listener {
		void onDssMoney(JSONObject json);

		void onDssMoneyFailed(String message);
	}

	private Listener listener;

	public DssMoneyRequest(Context context, String reportId, String aopsId) {
		super(context);
		getParams().put("reportId", reportId == null ? "" : reportId);
		getParams().put("aopsID", aopsId == null ? "" : aopsId);
	}

	public void execute(Listener listener) {
		this.listener = listener;
		RequestManager.getInstance().execute(getContext(), this);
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
			listener.onDssMoney(json);
		} else {
			listener.onDssMoneyFailed(json.optString("resultMsg"));
		}
	}

	@Override
	public void onFailure(int code, String message) {
		listener.onDssMoneyFailed("网络不给力,请稍候重试");
	}
}
