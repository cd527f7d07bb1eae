package com.pingan.carowner.lib.share;

import android.app.Activity;
import android.content.Intent;

/**
 * 打开微博分享编辑页。
 */
public class ShareHelper {

	public static void share(Activity activity, ShareContent content, ShareListener2 listener) {
		shareToWeibo(activity, content, listener);
	}

	public static void shareToWeibo(Activity activity, ShareContent content, ShareListener2 listener) {
		WeiboShareDetailActivity.setShareListener(listener);
		if (listener != null) {
			listener.onPreShare(ShareListener2.ShareChannel.WEIBO);
		}
		Intent intent = new Intent(activity, WeiboShareDetailActivity.class);
		intent.putExtra("content", content);
		intent.putExtra("from", "CarOwner");
		activity.startActivity(intent);
	}
}
