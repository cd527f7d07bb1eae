package com.pingan.carowner.autoclaim.activity;

import android.content.Context;

import com.pingan.carowner.net.core.listener.ErrorListener;

import org.json.JSONObject;

/**
 * 读取已放弃案件的理赔进度节点，交给页面显示(地址与字段同 ClaimNodeCallback)。
 */
public class LoadClaimCallback extends ClaimCaseRequest {

	private final ClaimGiveupActivity activity;

	public LoadClaimCallback(Context context, ClaimGiveupActivity activity, String reportNo) {
		super(context, ClaimNodeCallback.URL, reportNo);
		this.activity = activity;
	}

	@Override
	void onResult(JSONObject json) {
		activity.bindFromJson(json.toString());
	}

	@Override
	void onError(ErrorListener.ErrorInfo error) {
		com.pingan.carowner.lib.ui.dialog.MessageDialogUtil.showAlertDialog(activity, "温馨提示", error.message, "好的", "");
	}
}
