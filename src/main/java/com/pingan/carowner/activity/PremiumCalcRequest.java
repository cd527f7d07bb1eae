package com.pingan.carowner.activity;

import android.content.Context;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.lib.net.request.BaseRequest;
import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.lib.util.UserSession;

import org.json.JSONObject;

/**
 * 加强保障：按调整后的保额试算保费（resultCode, resultMessage, CheckEndorsePremium），交给 {@link MyPaEnhanceInsuranceActivity#onCalcResult}。
 */
public class PremiumCalcRequest extends BaseRequest {

	private final MyPaEnhanceInsuranceActivity activity;

	public PremiumCalcRequest(Context context, MyPaEnhanceInsuranceActivity activity, String policyNo, String addSellAmtAn, String addSellAmtBn1, String addSellAmtBn7, String safeGuard, String endorseApplyNo) {
		super(context);
		this.activity = activity;
		getParams().put("aopsID", UserSession.getInstance(context).getUserId());
		getParams().put("policyNo", policyNo);
		getParams().put("type", "calculate");
		// 第三者责任(02)、车上人员乘客(05)、车上人员司机(04)、涉水(41)；保额未变的为空
		getParams().put("dutyCode_02", addSellAmtAn);
		getParams().put("dutyCode_05", addSellAmtBn1);
		getParams().put("dutyCode_04", addSellAmtBn7);
		getParams().put("dutyCode_41", safeGuard);
		getParams().put("endorseApplyNo", endorseApplyNo);
	}

	@Override
	public String getUrl() {
		return Constants.CALCULATE_INSURANCE_POLICY;
	}

	@Override
	public boolean isPost() {
		return true;
	}

	@Override
	public void onSuccess(JSONObject json) {
		activity.onCalcResult(json.toString());
	}

	@Override
	public void onFailure(int code, String message) {
		MessageDialogUtil.dismissLoadingDialog();
		BitmapLoader.showToast(activity, "网络异常,请稍后重试...");
	}
}
