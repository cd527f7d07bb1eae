package com.pingan.carowner.autoclaim.activity;

import android.content.Context;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.lib.net.request.BaseRequest;
import com.pingan.carowner.net.core.listener.ErrorListener;

import org.json.JSONObject;

/**
 * 读取已放弃案件的理赔进度节点，交给页面显示(字段同 ClaimNodeCallback)。
 */
public class LoadClaimCallback extends BaseRequest {

	public static final String URL = Constants.HOST + "do/app/autoclaim/claimNode.json";

	private final ClaimGiveupActivity activity;

	public LoadClaimCallback(Context context, ClaimGiveupActivity activity, String reportNo) {
		super(context);
		this.activity = activity;
		getParams().put("case_id", reportNo == null ? "" : reportNo);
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
			activity.bindFromJson(json.toString());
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
