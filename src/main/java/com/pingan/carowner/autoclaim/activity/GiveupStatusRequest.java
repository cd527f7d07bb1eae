package com.pingan.carowner.autoclaim.activity;

import android.content.Context;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.net.core.listener.ErrorListener;

import org.json.JSONObject;

/**
 * 读取放弃索赔声明所需的案件信息(policy_no, case_id, insurant_name, damage_time, department, car_no)，显示声明内容。
 */
public class GiveupStatusRequest extends ClaimCaseRequest {

	public static final String URL = Constants.HOST + "do/app/autoclaim/giveupStatus.json";

	private final ClaimGiveupVerifyActivity activity;

	public GiveupStatusRequest(Context context, ClaimGiveupVerifyActivity activity, String reportNo) {
		super(context, URL, reportNo);
		this.activity = activity;
	}

	@Override
	void onResult(JSONObject json) {
		activity.loadDetailFromJson(json.toString());
		activity.loadingView.stopAnimation();
		activity.loadingView.setVisibility(android.view.View.GONE);
		activity.contentLayout.setVisibility(android.view.View.VISIBLE);
		activity.statusText.setText("本人" + activity.insurantName + "，就" + activity.damageTime + "发生的事故（案件号："
				+ activity.caseId + "），自愿放弃向" + activity.department + "索赔。");
	}

	@Override
	void onError(ErrorListener.ErrorInfo error) {
		activity.loadingView.stopAnimation();
		activity.loadingView.setVisibility(android.view.View.GONE);
		activity.errorLayout.setVisibility(android.view.View.VISIBLE);
		activity.errorInfoText.setText(error.message);
	}
}
