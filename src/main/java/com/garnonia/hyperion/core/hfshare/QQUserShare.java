/*
 * Shares a web page to a QQ contact: shareWebPage packs the title, summary, target URL and image
 * URL into a bundle and passes it to shareToQQ with no result listener.
 */
package com.garnonia.hyperion.core.hfshare;

import android.app.Activity;
import android.os.Bundle;

import com.garnonia.hyperion.core.hfshare.model.ShareEntity;

public class QQUserShare extends QQShareBase {
	private final static String TAG = "QQUserShare";
	private int  mShareType = 1;

	/**
	 * Throws when the Tencent instance could not be created, so any constructed object has a
	 * usable mApi.
	 */
	public QQUserShare(Activity activity, String appId) throws Exception {
		super(activity, appId);
		if(mApi == null){
			throw new Exception("Failed to get Tecent api!");
		}
	}

	@Override
	public void destroy() {
	}

	@Override
	protected void shareWebPage(ShareEntity entity) {
		final Bundle params = new Bundle();
		params.putString("title", entity.mTitle);
		params.putString("summary",  entity.mDescription);
		params.putString("targetUrl",  entity.mUrl);
		params.putString("imageUrl", entity.mImgUrl);
		params.putString("appName",  "test");
		// mShareType stays at its initial value of 1 and is sent as req_type.
		params.putInt("req_type",  mShareType);
		mApi.shareToQQ(mActivity, params, null);
	}
}
