package com.pingan.carowner.activity;

/**
 * 消息列表变化后刷新列表，再滚到最新一条。
 */
public class ScrollToBottomTask implements Runnable {

	private final ClaimLossCertyChatAcitivty activity;

	public ScrollToBottomTask(ClaimLossCertyChatAcitivty activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.chatAdapter.notifyDataSetChanged();
		activity.scrollDelayed();
	}
}
