package com.pingan.carowner.activity;

import android.content.Context;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.lib.net.request.BaseRequest;

import org.json.JSONObject;

/**
 * 取意见反馈模块列表（result[]: opinionType, icon, title），交给 {@link FeedbackActivity#onModulesLoaded}。
 */
public class ModulesUpdateCallback extends BaseRequest {

	private final FeedbackActivity activity;

	public ModulesUpdateCallback(Context context, FeedbackActivity activity) {
		super(context);
		this.activity = activity;
	}

	@Override
	public String getUrl() {
		return Constants.HOST + "do/app/about/getFeedbackModuleList.json";
	}

	@Override
	public void onSuccess(JSONObject json) {
		activity.onModulesLoaded(json.toString());
	}
}
