package com.pingan.carowner.autoclaim.activity;

import android.content.Context;

import com.pingan.carowner.autoclaim.util.CaseIdProvider;
import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;
import com.pingan.carowner.request.base.ReportCommitRequest;

import org.json.JSONObject;

/**
 * 报案提交的结果: 成功时记下案件号，进入拍摄照片页；失败时提示服务端的原因。
 */
public class ReportCommitCallback extends ReportCommitRequest {

	private final ClaimAutoReportActivity activity;

	public ReportCommitCallback(Context context, ClaimAutoReportActivity activity) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject json) {
		if ("0".equals(json.optString("resultCode"))) {
			String caseId = json.optString("case_id");
			CaseIdProvider.setCaseId(caseId);
			UploadPictureActivity.start(activity, caseId, null, false);
			activity.finish();
		} else {
			MessageDialogUtil.showAlertDialog(activity, "温馨提示", json.optString("resultMsg"), "好的", "");
		}
	}

	@Override
	public void onFailure(int code, String message) {
		MessageDialogUtil.showAlertDialog(activity, "温馨提示", "网络不给力,请稍候重试", "好的", "");
	}
}
