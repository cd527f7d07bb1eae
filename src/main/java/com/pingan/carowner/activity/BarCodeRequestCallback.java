package com.pingan.carowner.activity;

import android.content.Context;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.lib.net.request.BaseRequest;
import com.pingan.carowner.lib.util.UserSession;

import org.json.JSONObject;

/**
 * 推荐车险客户：取推荐分享的短链接与文案（resultCode 00, shortLink, headMsg, bodyMsg），交给 {@link MyPaBarCodeActivity#onResponse}。
 */
public class BarCodeRequestCallback extends BaseRequest {

	private final MyPaBarCodeActivity activity;

	public BarCodeRequestCallback(Context context, MyPaBarCodeActivity activity) {
		super(context);
		this.activity = activity;
		getParams().put("aopsID", UserSession.getInstance(context).getUserId());
		getParams().put("account", activity.userAccount);
	}

	@Override
	public String getUrl() {
		return Constants.HOST + "do/app/points/getShareLink.json";
	}

	@Override
	public boolean isPost() {
		return true;
	}

	@Override
	public void onSuccess(JSONObject json) {
		activity.onResponse(json.toString(), true);
	}

	@Override
	public void onFailure(int code, String message) {
		activity.onHttpErrorListener(code);
	}
}
