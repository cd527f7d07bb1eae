package com.pingan.carowner.lib.share;

import android.os.Bundle;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

/**
 * 微博分享时的授权结果：成功时保存 token，失败或取消时通知分享回调。
 */
class WeiboRequestListener implements WeiboAuthListener {
	private final WeiboShareDetailActivity activity;

	WeiboRequestListener(WeiboShareDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(Bundle values) {
		Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(values);
		TokenStore.writeAccessToken(activity.getApplicationContext(), token);
	}

	@Override
	public void onWeiboException(WeiboException e) {
		Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
		if (WeiboShareDetailActivity.shareListener != null) {
			WeiboShareDetailActivity.shareListener.onShareFail(ShareListener2.ShareChannel.WEIBO);
		}
	}

	@Override
	public void onCancel() {
		if (WeiboShareDetailActivity.shareListener != null) {
			WeiboShareDetailActivity.shareListener.onShareFail(ShareListener2.ShareChannel.WEIBO);
		}
	}
}
