package com.pingan.carowner.ui.listener;

/**
 * 首页关心的推送事件。
 */
public interface HomeEventListener {
	/** 收到新的推送消息 */
	void onNewMessagesArrived();

	/** 滚动公告的配置已更新 */
	void onRollingConfigArrived();

	/** 打开积分商城 */
	void gotoScoreMall();
}
