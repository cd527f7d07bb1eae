/*
 * Entry point for the share feature. It defines the bundle keys, channel names and error codes
 * (1001 to 1004 above a base of 1000), and lets plugins register their share parameters. It is a
 * lazy singleton. Registration turns a Bundle into a ShareChannelInfo and stores it, keyed by
 * plugin id, in the ShareIdentityInfo singleton, but only when anydoor is toggled on, initialised
 * and its resources are available.
 */
package com.pingan.anydoor.module.share;

import android.os.Bundle;

import com.garnonia.hyperion.core.hflog.HFLogger;
import com.pingan.anydoor.PAAnydoor;
import com.pingan.anydoor.common.utils.ResourceUtils;
import com.pingan.anydoor.common.utils.ShareChannelInfo;

public class PAAnydoorShare {
	private static final String TAG = "PAAnydoorShare";

	public static final String CHANNEL_WX = "share_channel_weixin";
	public static final String CHANNEL_PA_WETALK = "share_channel_pa_wetalk";
	public static final String CHANNEL_SINA = "share_channel_sina_weibo";
	public static final String CHANNEL_QQ = "share_channel_qq";

	public static final String SHARE_IDENTITY_INFO_HOST_SHARE = "host_share";
	public static final String SHARE_IDENTITY_INFO_APPID = "app_id";
	public static final String SHARE_IDENTITY_INFO_APPSECRET = "app_secret";
	public static final String SHARE_MSG_TYPE = "messageType";
	public static final String SHARE_MSG_URL = "url";
	public static final String SHARE_MSG_TITLE = "title";
	public static final String SHARE_MSG_DESCRIPTION = "content";
	public static final String SHARE_MSG_IMAGE_BASE64 = "shareThumbImage";
	public static final String SHARE_MSG_IMGURL = "imageUrl";
	public static final String SHARE_MSG_SUCCESS_CALLBACK = "successCallback";
	public static final String SHARE_MSG_ERROR_CALLBACK = "errorCallback";
	
	public static final int SHARE_MSG_EXCEPTION_BASE = 1000;
	public static final int SHARE_MSG_URL_EXCEPTION = SHARE_MSG_EXCEPTION_BASE + 1;
	public static final int SHARE_MSG_TITLE_EXCEPTION = SHARE_MSG_EXCEPTION_BASE + 2;
	public static final int SHARE_MSG_DESCRIPTION_EXCEPTION = SHARE_MSG_EXCEPTION_BASE + 3;
	public static final int SHARE_MSG_IMG_EXCEPTION = SHARE_MSG_EXCEPTION_BASE + 4;
	

	/**
	 * Fetched lazily by regShareInfo or setShareListener. getShareInfo returns null until one of
	 * those has run.
	 */
	private ShareIdentityInfo shareIdentityInfo;
	
	private PAAnydoorShare() {

	}

	/**
	 * The holder class is initialised on the first getInstance call, which creates the single
	 * instance at that point under the JVM's class-initialisation locking.
	 */
	static final class ShareInstanceHolder {
		private static final PAAnydoorShare instance = new PAAnydoorShare();

		private ShareInstanceHolder() {
		}
	}

	public static PAAnydoorShare getInstance() {
		return ShareInstanceHolder.instance;
	}

	public ShareIdentityInfo getShareInfo() {
		return this.shareIdentityInfo;
	}

	/**
	 * 注册插件的分享参数
	 * 
	 * @param pluginId
	 *            apk的唯一标识
	 * @param params
	 *            分享注册参数
	 */

	public void regShareInfo(String pluginId, Bundle params) {
		// Each of the three preconditions makes the call a silent no-op, apart from the log line
		// when anydoor is not initialised.
		if (!PAAnydoor.getInstance().isToggle()) {
			return;
		}
		if (!PAAnydoor.getInstance().isInitAnydoorInfo()) {
			HFLogger.i(TAG, "anydoor is not initial");
			return;
		}
		if (!ResourceUtils.isAvailable()) {
			return;
		}
		if (shareIdentityInfo == null) {
			shareIdentityInfo = ShareIdentityInfo.getInstance();
		}
		// Null params are ignored. A failure while building ShareChannelInfo is logged, not
		// thrown. Registering the same pluginId again replaces its earlier entry.
		if (params != null) {
			try {

				ShareChannelInfo info = new ShareChannelInfo(params);
				shareIdentityInfo.addShareParam(pluginId, info);
			} catch (Exception e) {
				HFLogger.e(TAG, e);
			}

		}
	}

	/**
	 * Unlike regShareInfo, this has no toggle or init checks, so a listener can be set before
	 * anydoor is initialised.
	 */
	public void setShareListener(ShareListener listener) {
		if (shareIdentityInfo == null) {
			shareIdentityInfo = ShareIdentityInfo.getInstance();
		}
		shareIdentityInfo.setShareListener(listener);
	}
}
