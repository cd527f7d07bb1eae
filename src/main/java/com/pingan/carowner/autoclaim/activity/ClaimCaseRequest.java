package com.pingan.carowner.autoclaim.activity;

import android.content.Context;

import com.pingan.carowner.lib.net.request.BaseRequest;
import com.pingan.carowner.net.core.listener.ErrorListener;

import org.json.JSONObject;

/**
 * 以 POST 把案件号(case_id)发给 url 的理赔请求。结果码为 "0" 时把应答交给 {@link #onResult(JSONObject)}；
 * 否则把结果码与 resultMsg、网络失败时把“网络不给力”交给 {@link #onError(ErrorListener.ErrorInfo)}。
 */
abstract class ClaimCaseRequest extends BaseRequest {

	private final String url;

	ClaimCaseRequest(Context context, String url, String caseId) {
		super(context);
		this.url = url;
		getParams().put("case_id", caseId == null ? "" : caseId);
	}

	@Override
	public String getUrl() {
		return url;
	}

	@Override
	public boolean isPost() {
		return true;
	}

	@Override
	public void onSuccess(JSONObject json) {
		if ("0".equals(json.optString("resultCode"))) {
			onResult(json);
		} else {
			onError(new ErrorListener.ErrorInfo(json.optInt("resultCode", -1), json.optString("resultMsg")));
		}
	}

	@Override
	public void onFailure(int code, String message) {
		onError(new ErrorListener.ErrorInfo(code, "网络不给力,请稍候重试"));
	}

	/** 结果码为 "0" 的应答 */
	abstract void onResult(JSONObject json);

	/** 服务器给出的错误或网络失败 */
	abstract void onError(ErrorListener.ErrorInfo error);
}
