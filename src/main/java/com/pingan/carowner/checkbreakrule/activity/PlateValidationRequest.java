package com.pingan.carowner.checkbreakrule.activity;

import android.content.Context;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.lib.net.request.BaseRequest;
import com.pingan.carowner.lib.ui.PAToast;
import com.pingan.carowner.lib.util.BitmapLoader;

import org.json.JSONObject;

/**
 * 绑定车辆前校验车牌（addCarValidate：aopsID, carNo, frameNo, engineNo）：应答的 returnCode 与 resultMsg
 * 交给页面的 submitBind（106 为绑定数已满）。
 */
class PlateValidationRequest extends BaseRequest {

	private final CarBindActivity activity;

	PlateValidationRequest(Context context, CarBindActivity activity, String carNo, String frameNo, String engineNo) {
		super(context);
		this.activity = activity;
		getParams().put("aopsID", BitmapLoader.getAopsId());
		getParams().put("carNo", carNo == null ? "" : carNo);
		getParams().put("frameNo", frameNo == null ? "" : frameNo);
		getParams().put("engineNo", engineNo == null ? "" : engineNo);
	}

	@Override
	public String getUrl() {
		return Constants.URL_ADD_CAR;
	}

	@Override
	public boolean isPost() {
		return true;
	}

	@Override
	public void onSuccess(JSONObject json) {
		if (activity.isFinishing()) {
			return;
		}
		activity.submitBind(json.optString("resultMsg", ""), json.optString("returnCode", null));
	}

	@Override
	public void onFailure(int code, String message) {
		if (!activity.isFinishing()) {
			PAToast.makeToast(activity, "网络不给力，请稍后再试", 1500).show();
		}
	}
}
