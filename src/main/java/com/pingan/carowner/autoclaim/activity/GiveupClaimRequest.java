package com.pingan.carowner.autoclaim.activity;

import android.content.Context;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.net.core.listener.ErrorListener;

import org.json.JSONObject;

/**
 * 提交放弃索赔决策(03)。成功后关闭确认金额页，进入放弃索赔结果页。
 */
public class GiveupClaimRequest extends ClaimCaseRequest {

	public static final String URL = Constants.HOST + "do/app/autoclaim/submitDecision.json";

	private final ClaimGiveupVerifyActivity activity;
	private final String reportNo;

	public GiveupClaimRequest(Context context, ClaimGiveupVerifyActivity activity, String reportNo, String reason) {
		super(context, URL, reportNo);
		this.activity = activity;
		this.reportNo = reportNo;
		getParams().put("decision", reason == null ? "" : reason);
	}

	@Override
	void onResult(JSONObject json) {
		if (ClaimConfirmAmountActivity.activity != null) {
			ClaimConfirmAmountActivity.activity.finish();
		}
		ClaimGiveupActivity.start(activity, reportNo,
				(com.pingan.carowner.entity.ClaimsInfo) activity.getIntent().getSerializableExtra("claimNode"), false);
		activity.finish();
	}

	@Override
	void onError(ErrorListener.ErrorInfo error) {
		activity.showNotice(error);
	}
}
