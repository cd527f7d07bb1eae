package com.pingan.carowner.addcar.activity;

import android.content.Context;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.lib.util.BitmapLoader;

import org.json.JSONObject;

/**
 * 批改保单上的车牌号 (updateCarNo.do：保单号、新车牌、原车牌)，成功后提示并关闭页面。
 */
public class CorrectPlateRequest extends AddCarBaseRequest {

	public CorrectPlateRequest(Context context, CarCorrectPlateActivity activity, String policyNo, String plateNo,
			String oldPlate) {
		super(context, activity);
		fields().put("policyNo", policyNo == null ? "" : policyNo);
		fields().put("carNo", plateNo);
		fields().put("oldCarNo", oldPlate == null ? "" : oldPlate);
	}

	@Override
	public String getUrl() {
		return Constants.UPDATE_CARNO_INSURANCE_POLICY_DETAIL;
	}

	@Override
	protected boolean isNeedShowDialog() {
		return true;
	}

	@Override
	protected void onResultOk(JSONObject json, String body) {
		BitmapLoader.showToast(host, "车牌号修改成功");
		host.setResult(android.app.Activity.RESULT_OK);
		host.finish();
	}
}
