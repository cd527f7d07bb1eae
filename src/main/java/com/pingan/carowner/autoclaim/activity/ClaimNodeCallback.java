package com.pingan.carowner.autoclaim.activity;

import android.content.Context;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.net.core.listener.ErrorListener;

import org.json.JSONObject;

/**
 * 读取已完成案件的理赔进度节点(报案、拍照、选修理厂、定损、确认赔款)，交给页面显示。应答字段: car_no, case_id, report_time, report_place, insured_person, photo_time, garage_name, garage_time, result_time, decision_time, damage_money, pay_amount。
 */
public class ClaimNodeCallback extends ClaimCaseRequest {

	public static final String URL = Constants.HOST + "do/app/autoclaim/claimNode.json";

	private final ClaimAgreeActivity activity;

	public ClaimNodeCallback(Context context, ClaimAgreeActivity activity, String reportId) {
		super(context, URL, reportId);
		this.activity = activity;
	}

	@Override
	void onResult(JSONObject json) {
		activity.parseClaimNode(json.toString());
	}

	@Override
	void onError(ErrorListener.ErrorInfo error) {
		com.pingan.carowner.lib.ui.dialog.MessageDialogUtil.showAlertDialog(activity, "温馨提示", error.message, "好的", "");
	}
}
