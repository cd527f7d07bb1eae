package com.pingan.carowner.activity;

/**
 * 下拉刷新后在新闻列表上提示更新条数。
 */
public class RecCountHintRunnable implements Runnable {

	private final HeadLineNewsActivity activity;
	private final String msg;

	public RecCountHintRunnable(HeadLineNewsActivity activity, String msg) {
		this.activity = activity;
		this.msg = msg;
	}

	@Override
	public void run() {
		if (activity.newsListFragment != null) {
			activity.newsListFragment.showHintMsg(msg);
		}
	}
}
