package com.pingan.carowner.autoclaim.activity;

import android.content.Context;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.lib.net.request.BaseRequest;
import com.pingan.carowner.net.core.listener.ErrorListener;

import org.json.JSONObject;

/**
 * 提交用户对定损金额的决策(01 同意理赔、02 考虑考虑)。同意后进入完成理赔页；考虑则回到首页等工作人员联系。
 */
public class ClaimSubmitCallback extends BaseRequest {

	public static final String URL = Constants.HOST + "do/app/autoclaim/submitDecision.json";

	private final ClaimConfirmAmountActivity activity;
	private final String reportNo;
	private final String decision;

	public ClaimSubmitCallback(Context context, ClaimConfirmAmountActivity activity, String reportNo, String decision) {
		super(context);
		this.activity = activity;
		this.reportNo = reportNo;
		this.decision = decision;
		getParams().put("case_id", reportNo == null ? "" : reportNo);
		getParams().put("decision", decision == null ? "" : decision);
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
			if ("01".equals(decision)) {
				ClaimAgreeActivity.start(activity, reportNo, activity.claimInfo, false);
				activity.finish();
			} else {
				activity.onBackPressed();
			}
		} else {
			ErrorListener.ErrorInfo error = new ErrorListener.ErrorInfo(json.optInt("resultCode", -1), json.optString("resultMsg"));
			activity.showWarning(error.message);
		}
	}

	@Override
	public void onFailure(int code, String message) {
		ErrorListener.ErrorInfo error = new ErrorListener.ErrorInfo(code, "网络不给力,请稍候重试");
			activity.showWarning(error.message);
	}
}
