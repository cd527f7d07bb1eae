package com.pingan.carowner.driverway.activity;

import android.app.Activity;
import android.content.Context;

import com.pingan.carowner.R;
import com.pingan.carowner.driverway.common.TalkingdataCommon;
import com.pingan.carowner.lib.share.ShareContent;
import com.pingan.carowner.lib.share.ShareManager;

/**
 * 行程详情页的分享：打开分享面板，分享平安行的下载页。
 */
class ShareManage {

	/**
	 * Logs the share of the given trip with TalkingData before opening the share sheet.
	 */
	static void doShareTravelRecord(Activity activity, String travelId) {
		TalkingdataCommon.addTalkData(activity, "分享行程", "分享行程" + travelId, null);
		// The last four arguments are passed as null, null and false.
		ShareContent localShareContent = new ShareContent("\"行车伴侣\"之旅程", "带上\"行车伴侣\"，开车就能赚保费，快来加入吧~", "http://download.example/coDownload.html?from=singlemessage&isappinstalled=1", R.drawable.icon, null, null, false);
		ShareManager.getInstance((Context) activity).share(localShareContent, activity, null, null);
	}
}
