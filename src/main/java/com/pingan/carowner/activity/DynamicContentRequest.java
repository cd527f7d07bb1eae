package com.pingan.carowner.activity;

import android.content.Context;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.request.DynamicRequest;

/**
 * 首页头部动态栏目（result[]: icon, imageMaxName, minImgName, imageLinkUrl, maxFontColor, minFontColor），交给 {@link BaseFragmentActivity#onGetMainPageDynamicInfo}。
 */
public class DynamicContentRequest extends DynamicRequest {

	private final BaseFragmentActivity activity;

	public DynamicContentRequest(Context context, BaseFragmentActivity activity) {
		super(context);
		this.activity = activity;
	}

	@Override
	public String getUrl() {
		return Constants.HOST + "do/app/home/getHomePageDynamic.json";
	}

	@Override
	public void handleResponse(String response) {
		activity.onGetMainPageDynamicInfo(response);
	}
}
