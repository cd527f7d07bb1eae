package com.pingan.carowner.autoclaim.activity;

import android.content.Context;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.net.core.listener.ErrorListener;

import org.json.JSONObject;

/**
 * 读取待确认的定损金额(money)与费率类型(rate_type)，显示金额；失败时显示错误与刷新按钮。
 */
public class AmountLoadCallback extends ClaimCaseRequest {

	public static final String URL = Constants.HOST + "do/app/autoclaim/confirmAmount.json";

	private final ClaimConfirmAmountActivity activity;

	public AmountLoadCallback(Context context, ClaimConfirmAmountActivity activity, String reportNo) {
		super(context, URL, reportNo);
		this.activity = activity;
	}

	@Override
	void onResult(JSONObject json) {
		activity.parseAmountJson(json.toString());
		activity.loadView.stopAnimation();
		activity.loadView.setVisibility(android.view.View.GONE);
		activity.contentView.setVisibility(android.view.View.VISIBLE);
		activity.moneyView.setText(activity.lostMoney);
	}

	@Override
	void onError(ErrorListener.ErrorInfo error) {
		activity.loadView.stopAnimation();
		activity.loadView.setVisibility(android.view.View.GONE);
		activity.errorLayout.setVisibility(android.view.View.VISIBLE);
		activity.errorText.setText(error.message);
	}
}
