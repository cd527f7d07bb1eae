package com.pingan.carowner.ui.view;

/**
 * 显示未读消息数的页面。
 */
public interface UnreadMsgView {
	void updateUnReadMsgsHint(int count);
}
