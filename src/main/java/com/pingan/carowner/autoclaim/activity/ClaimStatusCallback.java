package com.pingan.carowner.autoclaim.activity;

import android.content.Context;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.lib.net.request.BaseRequest;
import com.pingan.carowner.net.core.listener.ErrorListener;

import org.json.JSONObject;

/**
 * 查询定损进度: at_work(Y 工作人员在岗正在定损，N 不在岗)与 time_section(工作时间说明)。
 */
public class ClaimStatusCallback extends BaseRequest {

	public static final String URL = Constants.HOST + "do/app/autoclaim/assessStatus.json";

	private final WaitAssessDamageActivity activity;

	public ClaimStatusCallback(Context context, WaitAssessDamageActivity activity, String reportNo) {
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
			activity.showWorkStatus(json.toString());
		} else {
			ErrorListener.ErrorInfo error = new ErrorListener.ErrorInfo(json.optInt("resultCode", -1), json.optString("resultMsg"));
			android.widget.Toast.makeText(activity, error.message, android.widget.Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFailure(int code, String message) {
		ErrorListener.ErrorInfo error = new ErrorListener.ErrorInfo(code, "网络不给力,请稍候重试");
			android.widget.Toast.makeText(activity, error.message, android.widget.Toast.LENGTH_SHORT).show();
	}
}
