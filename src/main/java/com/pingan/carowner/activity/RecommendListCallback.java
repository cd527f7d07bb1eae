package com.pingan.carowner.activity;

import android.content.Context;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.lib.net.request.BaseRequest;
import com.pingan.carowner.lib.util.UserSession;

import org.json.JSONObject;

/**
 * 选择推荐人：取推荐过本用户的人（resultStr[].recommendMobilePhone），交给 {@link MyPaConstantsList#populateList}。
 */
public class RecommendListCallback extends BaseRequest {

	private final MyPaConstantsList activity;

	public RecommendListCallback(Context context, MyPaConstantsList activity) {
		super(context);
		this.activity = activity;
		getParams().put("aopsID", UserSession.getInstance(context).getUserId());
		getParams().put("recommendType", "2");
	}

	@Override
	public String getUrl() {
		return Constants.URL_GET_SENDPEOPLE_LIST;
	}

	@Override
	public boolean isPost() {
		return true;
	}

	@Override
	public void onSuccess(JSONObject json) {
		activity.populateList(json.toString());
	}

	@Override
	public void onFailure(int code, String message) {
		activity.onHttpErrorListener(code);
	}
}
