/*
 * Shares a web page to QQ Zone: shareWebPage packs the title, summary and target URL into a
 * bundle, with the image URL when there is one, and calls shareToQzone with no result listener.
 */
package com.garnonia.hyperion.core.hfshare;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.garnonia.hyperion.core.hflog.HFLogger;
import com.garnonia.hyperion.core.hfshare.model.ShareEntity;

import java.util.ArrayList;

public class QQZoneShare extends QQShareBase {
	private final static String TAG = "QQZoneShare";

	/**
	 * Throws when the Tencent instance is null, so later calls can rely on mApi.
	 */
	public QQZoneShare(Activity activity, String appId) throws Exception {
		super(activity, appId);
		if(mApi == null){
			throw new Exception("Failed to get Tecent api!");
		}
	}

	@Override
	public void destroy() {
	
	}
	
	@Override
	public void shareWebPage(ShareEntity entity) {
		
		HFLogger.d(TAG, "Title = " + entity.mTitle + ", Description = " + entity.mDescription + 
				"Url = " + entity.mUrl + ", ImgUrl" + entity.mImgUrl);
		Bundle params = new Bundle();
		params.putString("title", entity.mTitle);
		params.putString("summary",  entity.mDescription);
		params.putString("targetUrl",  entity.mUrl);
		// The image goes in as a one-element string list. It is left out entirely when the image
		// URL is null or empty.
		if(!TextUtils.isEmpty(entity.mImgUrl)){
			ArrayList<String> imgUrlList = new ArrayList<String>();
			imgUrlList.add(entity.mImgUrl);
			params.putStringArrayList("imageUrl", imgUrlList);
		}
		// The request type is fixed at 1 here, the same value QQUserShare sends.
		params.putInt("req_type", 1);
		mApi.shareToQzone(mActivity, params, null);
	}
}
