package com.pingan.carowner.activity;

import android.content.Context;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.lib.net.request.BaseRequest;
import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;
import com.pingan.carowner.lib.util.UserSession;

import org.json.JSONObject;

/**
 * 单证全部上传后确认本批上传（resultCode Y 为成功），交给 {@link ClaimUploadCredentialsActivity#onUploadConfirmResult}。
 */
public class ConfirmRequest extends BaseRequest {

	private final ClaimUploadCredentialsActivity activity;

	public ConfirmRequest(Context context, ClaimUploadCredentialsActivity activity) {
		super(context);
		this.activity = activity;
		getParams().put("aopsID", UserSession.getInstance(context).getUserId());
		getParams().put("reportId", activity.reportId);
		getParams().put("uploadBatch", activity.uploadBatch);
	}

	@Override
	public String getUrl() {
		return Constants.HOST + "do/app/claim/confirmUpload.json";
	}

	@Override
	public boolean isPost() {
		return true;
	}

	@Override
	public void onSuccess(JSONObject json) {
		MessageDialogUtil.dismissLoadingDialog();
		activity.onUploadConfirmResult(json.toString());
	}

	@Override
	public void onFailure(int code, String message) {
		MessageDialogUtil.dismissLoadingDialog();
		activity.progressHelper.dismiss();
		activity.onHttpErrorListener(code);
	}
}
