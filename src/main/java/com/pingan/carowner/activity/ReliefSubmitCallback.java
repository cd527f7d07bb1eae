package com.pingan.carowner.activity;

import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.pingan.carowner.common.Constants;
import com.pingan.carowner.net.core.listener.ErrorListener;
import com.pingan.carowner.request.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交救援申请（aopsId, contactTel, carNo, reliefTypeNo, inDangerAddress, longitude, latitude, certificate）；resultCode 1 为已受理；否则或失败时提示改打救援电话。
 */
public class ReliefSubmitCallback extends HttpRequest {

	private final ClaimCheckLossReliefCarNoActivity activity;

	public ReliefSubmitCallback(ClaimCheckLossReliefCarNoActivity activity, RequestParams params) {
		super(activity, Constants.HOST + "do/app/relief/applyRelief.json", params);
		this.activity = activity;
	}

	@Override
	public void handleResponse(String response) {
		activity.hideLoading();
		JSONObject json;
		try {
			json = new JSONObject(response);
		} catch (JSONException e) {
			json = new JSONObject();
		}
		// resultCode 1 为已受理，其余带 resultMsg
		if (!"1".equals(json.optString("resultCode"))) {
			activity.showErrorDialog(json.optString("resultMsg"));
			return;
		}
		Toast.makeText(activity, "救援申请已提交，请保持电话畅通", Toast.LENGTH_LONG).show();
		activity.finish();
	}

	@Override
	public void onFaliled(ErrorListener.ErrorInfo error) {
		super.onFaliled(error);
		activity.hideLoading();
		activity.showErrorDialog(error.message);
	}
}
