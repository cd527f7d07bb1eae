package com.pingan.carowner.ui.activities;

import android.app.Activity;
import android.widget.Toast;

import com.pingan.carowner.lib.share.ShareListener2;
import com.pingan.carowner.lib.util.StatisticsUtil;

/**
 * 个人中心“分享给好友”的结果：成功或失败时提示。
 */
public class ShareResultListener implements ShareListener2 {

	private final Activity activity;

	public ShareResultListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onPreShare(ShareChannel channel) {
		StatisticsUtil.onEvent(activity, "20010051", "个人中心分享-" + channel, null);
	}

	@Override
	public void onShareSuccess(ShareChannel channel) {
		if (!activity.isFinishing()) {
			Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onShareFail(ShareChannel channel) {
		if (!activity.isFinishing()) {
			Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
		}
	}
}
