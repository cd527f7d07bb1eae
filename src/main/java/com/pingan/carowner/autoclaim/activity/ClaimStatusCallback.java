package com.pingan.carowner.autoclaim.activity;

import android.content.Context;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.net.core.listener.ErrorListener;

import org.json.JSONObject;

/**
 * 查询定损进度: at_work(Y 工作人员在岗正在定损，N 不在岗)与 time_section(工作时间说明)。
 */
public class ClaimStatusCallback extends ClaimCaseRequest {

	public static final String URL = Constants.HOST + "do/app/autoclaim/assessStatus.json";

	private final WaitAssessDamageActivity activity;

	public ClaimStatusCallback(Context context, WaitAssessDamageActivity activity, String reportNo) {
		super(context, URL, reportNo);
		this.activity = activity;
	}

	@Override
	void onResult(JSONObject json) {
		activity.showWorkStatus(json.toString());
	}

	@Override
	void onError(ErrorListener.ErrorInfo error) {
		android.widget.Toast.makeText(activity, error.message, android.widget.Toast.LENGTH_SHORT).show();
	}
}
