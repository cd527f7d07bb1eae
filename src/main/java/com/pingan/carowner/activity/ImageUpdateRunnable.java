package com.pingan.carowner.activity;

/**
 * 模块图标缓存有变化后，在界面线程上重建意见反馈模块表格。
 */
public class ImageUpdateRunnable implements Runnable {

	private final FeedbackActivity activity;

	public ImageUpdateRunnable(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.refreshModules();
	}
}
