package com.pingan.carowner.autoclaim.activity;

import android.content.Context;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.lib.net.request.BaseRequest;
import com.pingan.carowner.net.core.listener.ErrorListener;

import org.json.JSONObject;

/**
 * 提交服务评价: 星级(如 "40")与所选标签(以 "|" 分隔)。成功后感谢并邀请分享。
 */
public class SubmitEvaluationCallback extends BaseRequest {

	public static final String URL = Constants.HOST + "do/app/autoclaim/submitEvaluation.json";

	private final ClaimEvaluationActivity activity;

	public SubmitEvaluationCallback(Context context, ClaimEvaluationActivity activity, String reportNo, String stars, String tags) {
		super(context);
		this.activity = activity;
		getParams().put("case_id", reportNo == null ? "" : reportNo);
		getParams().put("stars", stars);
		getParams().put("tags", tags);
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
			activity.showThanksDialog();
		} else {
			ErrorListener.ErrorInfo error = new ErrorListener.ErrorInfo(json.optInt("resultCode", -1), json.optString("resultMsg"));
			activity.showErrorDialog(error);
		}
	}

	@Override
	public void onFailure(int code, String message) {
		ErrorListener.ErrorInfo error = new ErrorListener.ErrorInfo(code, "网络不给力,请稍候重试");
			activity.showErrorDialog(error);
	}
}
