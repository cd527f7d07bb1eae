package com.pingan.carowner.activity;

import android.content.Context;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.request.HttpRequest;

/**
 * 首页广告图（onImg[]），交给 {@link BaseFragmentActivity#onDownloadMainPage} 存入数据库。
 */
public class AdImageRequest extends HttpRequest {

	private final BaseFragmentActivity activity;

	public AdImageRequest(Context context, BaseFragmentActivity activity) {
		super(context);
		this.activity = activity;
		setUrl(Constants.URL_DOWNMAINIMG);
	}

	@Override
	public void handleResponse(String response) {
		activity.onDownloadMainPage(response);
	}
}
