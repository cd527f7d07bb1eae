package com.garnonia.hyperion.core.hfshare;

import android.app.Activity;

import com.garnonia.hyperion.core.hflog.HFLogger;

/**
 * 按分享类型建渠道：1 微信好友，2 微信朋友圈，3 QQ 好友，4 QQ 空间，6 新浪微博；建不成时返回 null.
 */
public class ShareImplFactory {

	public static final int SHARE_WX_USER = 1;
	public static final int SHARE_WX_CIRCLE = 2;
	public static final int SHARE_QQ_USER = 3;
	public static final int SHARE_QQ_ZONE = 4;
	public static final int SHARE_SINA_WEIBO = 6;

	public static ShareToOther getShareImpl(Activity activity, String appId, int shareType) {
		try {
			switch (shareType) {
			case SHARE_WX_USER:
				return new WeixinShare(activity, appId);
			case SHARE_WX_CIRCLE:
				WeixinShare circle = new WeixinShare(activity, appId);
				circle.mIsFriendCircle = true;
				return circle;
			case SHARE_QQ_USER:
				return new QQUserShare(activity, appId);
			case SHARE_QQ_ZONE:
				return new QQZoneShare(activity, appId);
			case SHARE_SINA_WEIBO:
				return new SinaWeiboShare(activity, appId);
			default:
				return null;
			}
		} catch (Exception e) {
			HFLogger.e("ShareImplFactory", "create share " + shareType + " failed: " + e);
			return null;
		}
	}
}
