package com.pingan.carowner.autoclaim.webview;

/**
 * 返回键: 等待页面脚本回答能否在页面内后退(最多约 1 秒)，再在主线程上后退或关闭页面。
 * 页面没有回答时按发起询问时的结果处理。
 */
public class CheckBackThread extends Thread {

	private final XiaoAnGuideWebView activity;
	private final int initialResult;

	public CheckBackThread(XiaoAnGuideWebView activity, int initialResult) {
		this.activity = activity;
		this.initialResult = initialResult;
	}

	@Override
	public void run() {
		for (int i = 0; i < 20 && !activity.jsBack.pending; i++) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				break;
			}
		}
		final int result = activity.jsBack.pending ? activity.jsBack.result : initialResult;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.onJSBackReceived(result);
			}
		});
	}
}
