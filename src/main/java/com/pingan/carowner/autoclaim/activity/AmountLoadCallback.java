package com.pingan.carowner.autoclaim.activity;

import android.content.Context;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.lib.net.request.BaseRequest;
import com.pingan.carowner.net.core.listener.ErrorListener;

import org.json.JSONObject;

/**
 * 读取待确认的定损金额(money)与费率类型(rate_type)，显示金额；失败时显示错误与刷新按钮。
 */
public class AmountLoadCallback extends BaseRequest {

	public static final String URL = Constants.HOST + "do/app/autoclaim/confirmAmount.json";

	private final ClaimConfirmAmountActivity activity;

	public AmountLoadCallback(Context context, ClaimConfirmAmountActivity activity, String reportNo) {
		super(context);
		this.activity = activity;
		getParams().put("case_id", reportNo == null ? "" : reportNo);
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
			activity.parseAmountJson(json.toString());
			activity.loadView.stopAnimation();
			activity.loadView.setVisibility(android.view.View.GONE);
			activity.contentView.setVisibility(android.view.View.VISIBLE);
			activity.moneyView.setText(activity.lostMoney);
		} else {
			ErrorListener.ErrorInfo error = new ErrorListener.ErrorInfo(json.optInt("resultCode", -1), json.optString("resultMsg"));
			activity.loadView.stopAnimation();
			activity.loadView.setVisibility(android.view.View.GONE);
			activity.errorLayout.setVisibility(android.view.View.VISIBLE);
			activity.errorText.setText(error.message);
		}
	}

	@Override
	public void onFailure(int code, String message) {
		ErrorListener.ErrorInfo error = new ErrorListener.ErrorInfo(code, "网络不给力,请稍候重试");
			activity.loadView.stopAnimation();
			activity.loadView.setVisibility(android.view.View.GONE);
			activity.errorLayout.setVisibility(android.view.View.VISIBLE);
			activity.errorText.setText(error.message);
	}
}
