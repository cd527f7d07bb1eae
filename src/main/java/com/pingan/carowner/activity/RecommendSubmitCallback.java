package com.pingan.carowner.activity;

import android.content.Context;
import android.widget.Toast;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.lib.net.request.BaseRequest;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.util.Preferences;

import org.json.JSONObject;

/**
 * 确认推荐人（推荐人获得推荐好友积分）：resultCode 1 成功，2 用户不存在，3 已确认过，4 不能推荐自己。
 */
public class RecommendSubmitCallback extends BaseRequest {

	private final MyPaConstantsList activity;

	public RecommendSubmitCallback(Context context, MyPaConstantsList activity, String recommendPhone) {
		super(context);
		this.activity = activity;
		getParams().put("recommendMobilePhone", recommendPhone);
		getParams().put("aopsID", UserSession.getInstance(context).getUserId());
	}

	@Override
	public String getUrl() {
		return Constants.URL_SENDPOINTS;
	}

	@Override
	public boolean isPost() {
		return true;
	}

	@Override
	public void onSuccess(JSONObject json) {
		activity.dismissProgress();
		int resultCode = json.optInt("resultCode");
		if (resultCode == 1) {
			Preferences.getInstance(context).setSendPoints("Y");
			Toast.makeText(activity, "确认推荐人成功！", Toast.LENGTH_LONG).show();
			activity.finish();
		} else if (resultCode == 2) {
			Toast.makeText(activity, "您输入的用户不存在，请核实。", Toast.LENGTH_SHORT).show();
		} else if (resultCode == 3) {
			Toast.makeText(activity, "您已经确认了推荐人！", Toast.LENGTH_SHORT).show();
		} else if (resultCode == 4) {
			Toast.makeText(activity, "请勿赠送给自己，谢谢！", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(activity, "确认推荐人失败，请稍后再试...", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFailure(int code, String message) {
		activity.onHttpErrorListener(code);
	}
}
