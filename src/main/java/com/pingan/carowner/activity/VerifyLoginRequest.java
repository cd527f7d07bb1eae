package com.pingan.carowner.activity;

import android.content.Context;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.lib.net.request.BaseRequest;
import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;
import com.pingan.carowner.lib.util.UserSession;

import org.json.JSONObject;

/**
 * 单证上传前向理赔平台核对登录，取得上传凭证 cyberStr 与上传批次号 uploadBatch。
 */
public class VerifyLoginRequest extends BaseRequest {

	private final ClaimUploadCredentialsActivity activity;

	public VerifyLoginRequest(Context context, ClaimUploadCredentialsActivity activity) {
		super(context);
		this.activity = activity;
		getParams().put("aopsID", UserSession.getInstance(context).getUserId());
		getParams().put("reportId", activity.reportId);
	}

	@Override
	public String getUrl() {
		return Constants.HOST + "do/app/claim/verifyLogin.json";
	}

	@Override
	public boolean isPost() {
		return true;
	}

	@Override
	public void onSuccess(JSONObject json) {
		MessageDialogUtil.dismissLoadingDialog();
		// 理赔平台的登录凭证与本次上传批次号
		UserSession.putString(context, UserSession.KEY_CYBER_STR, json.optString("cyberStr"));
		activity.uploadBatch = json.optString("uploadBatch");
	}

	@Override
	public void onFailure(int code, String message) {
		MessageDialogUtil.dismissLoadingDialog();
		activity.progressHelper.dismiss();
		activity.onHttpErrorListener(code);
	}
}
