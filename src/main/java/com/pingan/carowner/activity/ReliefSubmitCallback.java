package com.pingan.carowner.activity;

import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.pingan.carowner.common.Constants;
import com.pingan.carowner.net.core.listener.ErrorListener;
import com.pingan.carowner.request.HttpRequest;

/**
 * 提交救援申请（aopsId, contactTel, carNo, reliefTypeNo, inDangerAddress, longitude, latitude, certificate）；失败时提示改打救援电话。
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
