package com.pingan.carowner.autoclaim.activity;

import android.content.Context;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.lib.net.request.BaseRequest;
import com.pingan.carowner.net.core.listener.ErrorListener;

import org.json.JSONObject;

/**
 * 提交放弃索赔决策(03)。成功后关闭确认金额页，进入放弃索赔结果页。
 */
public class GiveupClaimRequest extends BaseRequest {

	public static final String URL = Constants.HOST + "do/app/autoclaim/submitDecision.json";

	private final ClaimGiveupVerifyActivity activity;
	private final String reportNo;

	public GiveupClaimRequest(Context context, ClaimGiveupVerifyActivity activity, String reportNo, String reason) {
		super(context);
		this.activity = activity;
		this.reportNo = reportNo;
		getParams().put("case_id", reportNo == null ? "" : reportNo);
		getParams().put("decision", reason == null ? "" : reason);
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
			if (ClaimConfirmAmountActivity.activity != null) {
				ClaimConfirmAmountActivity.activity.finish();
			}
			ClaimGiveupActivity.start(activity, reportNo,
					(com.pingan.carowner.entity.ClaimsInfo) activity.getIntent().getSerializableExtra("claimNode"), false);
			activity.finish();
		} else {
			ErrorListener.ErrorInfo error = new ErrorListener.ErrorInfo(json.optInt("resultCode", -1), json.optString("resultMsg"));
			activity.showNotice(error);
		}
	}

	@Override
	public void onFailure(int code, String message) {
		ErrorListener.ErrorInfo error = new ErrorListener.ErrorInfo(code, "网络不给力,请稍候重试");
			activity.showNotice(error);
	}
}
