package com.pingan.carowner.checkbreakrule.activity;

import android.content.Context;
import android.view.View;

import com.pingan.carowner.net.core.listener.ErrorListener;
import com.pingan.carowner.request.HttpRequest2;

import org.json.JSONObject;

/**
 * 违章查询（QUERY_VIOLATION_URL：carNo, frameNo, engineNo, phone, source）：resultCode 为 0（或没有）时
 * 把应答交给页面显示违章列表；车辆信息不符（resultCode 1）时提示去修改车辆信息，其他情况提示重新查询。
 */
class ViolationQueryRequest extends HttpRequest2 {

	private final WeiZhangResultActivity activity;

	ViolationQueryRequest(Context context, WeiZhangResultActivity activity) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected boolean isNeedShowDialog() {
		return true;
	}

	@Override
	public void handleResponse(String response) {
		if (activity.isFinishing()) {
			return;
		}
		JSONObject json;
		try {
			json = new JSONObject(response);
		} catch (Exception e) {
			showError("查询失败\n请稍后重新查询", "重新查询", true, false, false);
			return;
		}
		String code = json.optString("resultCode", "0");
		if ("0".equals(code)) {
			activity.showResult(response);
		} else if ("1".equals(code)) {
			showError(json.optString("resultMsg", "车辆信息有误\n请核对车架号和发动机号"), "修改车辆信息", false, false,
					true);
		} else {
			showError(json.optString("resultMsg", "交管系统繁忙\n请稍后重新查询"), "重新查询", true, false, false);
		}
	}

	/** 错误页由这里显示（页面的 showError 只填文字） */
	private void showError(String errorInfo, String buttonInfo, boolean refresh, boolean carInfoError,
			boolean notAvailable) {
		activity.errorLayout.setVisibility(View.VISIBLE);
		activity.showError(errorInfo, buttonInfo, refresh, carInfoError, notAvailable);
	}

	@Override
	public void onFaliled(ErrorListener.ErrorInfo error) {
		super.onFaliled(error);
		if (!activity.isFinishing()) {
			showError("网络不给力\n请检查网络后重新查询", "重新查询", true, false, false);
		}
	}
}
