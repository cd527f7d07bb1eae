package com.pingan.carowner.browser.deprecated;

import android.app.Activity;
import android.os.Handler;
import android.widget.Toast;

import com.pingan.carowner.lib.share.ShareListener2;

/**
 * 网页页面分享的结果提示（经页面的 Handler 回到主线程）。
 */
class ShareResultToast implements ShareListener2 {

	private final Activity activity;
	private final Handler handler;

	ShareResultToast(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	private void toast(final String text) {
		Runnable r = new Runnable() {
			@Override
			public void run() {
				if (!activity.isFinishing()) {
					Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
				}
			}
		};
		if (handler != null) {
			handler.post(r);
		} else {
			activity.runOnUiThread(r);
		}
	}

	@Override
	public void onPreShare(ShareChannel channel) {
	}

	@Override
	public void onShareSuccess(ShareChannel channel) {
		toast("分享成功");
	}

	@Override
	public void onShareFail(ShareChannel channel) {
		toast("分享失败");
	}
}
