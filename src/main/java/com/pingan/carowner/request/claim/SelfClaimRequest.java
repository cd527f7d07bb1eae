package com.pingan.carowner.request.claim;

import android.content.Context;

import com.pingan.carowner.autoclaim.util.CaseIdProvider;
import com.pingan.carowner.common.Constants;
import com.pingan.carowner.lib.net.request.BaseRequest;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.net.core.listener.ErrorListener;

import org.json.JSONObject;

/**
 * 查询当前用户自助理赔案件的进度(status、case_id)。resultCode 为 "0" 时记下案件号并交给
 * onSelfClaimSuccess；否则把 resultCode(如 11 无车辆、12 无未决案件)与 resultMsg 交给 onSelfClaimFaliled。
 */
public abstract class SelfClaimRequest extends BaseRequest {

	public static final String URL = Constants.HOST + "do/app/autoclaim/selfClaimStatus.json";

	public SelfClaimRequest(Context context) {
		super(context);
		getParams().put("aopsID", UserSession.getInstance(context).getUserId());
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
			CaseIdProvider.setCaseId(json.optString("case_id"));
			onSelfClaimSuccess(json.toString());
		} else {
			onSelfClaimFaliled(new ErrorListener.ErrorInfo(json.optInt("resultCode", -1), json.optString("resultMsg")));
		}
	}

	@Override
	public void onFailure(int code, String message) {
		onSelfClaimFaliled(new ErrorListener.ErrorInfo(code, "网络不给力,请稍候重试"));
	}

	public abstract void onSelfClaimSuccess(String result);

	public abstract void onSelfClaimFaliled(ErrorListener.ErrorInfo error);
}
