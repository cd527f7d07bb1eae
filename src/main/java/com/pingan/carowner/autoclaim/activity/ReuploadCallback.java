package com.pingan.carowner.autoclaim.activity;

import android.content.Context;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.net.core.listener.ErrorListener;

import org.json.JSONObject;

/**
 * 查询需要补拍的单证(case_id 与 type_list 单证编码列表)，打开补拍页面。
 */
public class ReuploadCallback extends ClaimCaseRequest {

	public static final String URL = Constants.HOST + "do/app/autoclaim/reuploadInfo.json";

	private final WaitAssessDamageActivity activity;

	public ReuploadCallback(Context context, WaitAssessDamageActivity activity, String reportNo) {
		super(context, URL, reportNo);
		this.activity = activity;
	}

	@Override
	void onResult(JSONObject json) {
		activity.openReuploadPhotos(json.toString());
	}

	@Override
	void onError(ErrorListener.ErrorInfo error) {
		android.widget.Toast.makeText(activity, error.message, android.widget.Toast.LENGTH_SHORT).show();
	}
}
