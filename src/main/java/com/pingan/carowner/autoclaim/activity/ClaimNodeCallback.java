package com.pingan.carowner.autoclaim.activity;

import android.content.Context;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.lib.net.request.BaseRequest;
import com.pingan.carowner.net.core.listener.ErrorListener;

import org.json.JSONObject;

/**
 * 读取已完成案件的理赔进度节点(报案、拍照、选修理厂、定损、确认赔款)，交给页面显示。应答字段: car_no, case_id, report_time, report_place, insured_person, photo_time, garage_name, garage_time, result_time, decision_time, damage_money, pay_amount。
 */
public class ClaimNodeCallback extends BaseRequest {

	public static final String URL = Constants.HOST + "do/app/autoclaim/claimNode.json";

	private final ClaimAgreeActivity activity;

	public ClaimNodeCallback(Context context, ClaimAgreeActivity activity, String reportId) {
		super(context);
		this.activity = activity;
		getParams().put("case_id", reportId == null ? "" : reportId);
	}

	@Override
	public String getUrl() {
		return URL;
	}

	@Override
	public boolean isPost() {
		return true;
	}

	@Override
	public void onSuccess(JSONObject json) {
		if ("0".equals(json.optString("resultCode"))) {
			activity.parseClaimNode(json.toString());
		} else {
			ErrorListener.ErrorInfo error = new ErrorListener.ErrorInfo(json.optInt("resultCode", -1), json.optString("resultMsg"));
			com.pingan.carowner.lib.ui.dialog.MessageDialogUtil.showAlertDialog(activity, "温馨提示", error.message, "好的", "");
		}
	}

	@Override
	public void onFailure(int code, String message) {
		ErrorListener.ErrorInfo error = new ErrorListener.ErrorInfo(code, "网络不给力,请稍候重试");
			com.pingan.carowner.lib.ui.dialog.MessageDialogUtil.showAlertDialog(activity, "温馨提示", error.message, "好的", "");
	}
}
