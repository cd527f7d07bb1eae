package com.pingan.carowner.activity;

import android.content.Context;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.lib.net.request.BaseRequest;
import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.net.core.listener.ErrorListener;

import org.json.JSONObject;

/**
 * 单证上传前检查账号是否在别处登录（踢出），通过后开始逐项上传。
 */
public class DuplicateLoginRequest extends BaseRequest {

	private final ClaimUploadCredentialsActivity activity;

	public DuplicateLoginRequest(Context context, ClaimUploadCredentialsActivity activity, String chartText) {
		super(context);
		this.activity = activity;
		getParams().put("aopsID", UserSession.getInstance(context).getUserId());
		getParams().put("deviceInfo", chartText);
	}

	@Override
	public String getUrl() {
		return Constants.HOST + "do/app/claim/checkDuplicateLogin.json";
	}

	@Override
	public boolean isPost() {
		return true;
	}

	@Override
	public void onSuccess(JSONObject json) {
		if (json.has("error_code")) {
			activity.progressHelper.dismiss();
			activity.onErrorCodeListener(new ErrorListener.ErrorInfo(json.optInt("error_code", -1), json.optString("error_msg", "账号已在别处登录")));
			return;
		}
		activity.onDuplicateLoginResult(json.toString());
	}

	@Override
	public void onFailure(int code, String message) {
		MessageDialogUtil.dismissLoadingDialog();
		activity.progressHelper.dismiss();
		activity.onHttpErrorListener(code);
	}
}
