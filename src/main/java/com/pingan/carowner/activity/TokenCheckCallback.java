package com.pingan.carowner.activity;

import com.pingan.carowner.manager.TokenChecker;

/**
 * 新闻资讯：取得新闻接口令牌后加载新闻，失败时显示重试。
 */
public class TokenCheckCallback implements TokenChecker.TokenCallback {

	private final HeadLineNewsActivity activity;

	public TokenCheckCallback(HeadLineNewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAccessTokenReceived(String token, long expires) {
		activity.getNewCategory(token);
	}

	@Override
	public void onFailed() {
		activity.onGetNewsFailed();
	}
}
