package com.pingan.carowner.lib.extra.http;

/**
 * 只关心应答正文的回调：成功时交出正文文字。
 */
public interface IEventHandler {

	void onEvent(String result);
}
