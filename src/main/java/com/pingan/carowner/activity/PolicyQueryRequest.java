package com.pingan.carowner.activity;

import android.content.Context;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.lib.net.request.BaseRequest;
import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.lib.util.UserSession;

import org.json.JSONObject;

/**
 * 加强保障：查询保单可加保的险种与保额（errorMsg, departmentCode, currentEndorseApplyNo, addRiderInfos[]），交给 {@link MyPaEnhanceInsuranceActivity#onPolicyInfoResult}。
 */
public class PolicyQueryRequest extends BaseRequest {

	private final MyPaEnhanceInsuranceActivity activity;

	public PolicyQueryRequest(Context context, MyPaEnhanceInsuranceActivity activity, String policyNo) {
		super(context);
		this.activity = activity;
		getParams().put("aopsID", UserSession.getInstance(context).getUserId());
		getParams().put("policyNo", policyNo);
		getParams().put("type", "query");
	}

	@Override
	public String getUrl() {
		return Constants.ENHANCE_INSURANCE_POLICY;
	}

	@Override
	public boolean isPost() {
		return true;
	}

	@Override
	public void onSuccess(JSONObject json) {
		activity.onPolicyInfoResult(json.toString());
	}

	@Override
	public void onFailure(int code, String message) {
		MessageDialogUtil.dismissLoadingDialog();
		BitmapLoader.showToast(activity, "网络异常,请稍后重试...");
	}
}
