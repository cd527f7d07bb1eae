package com.pingan.carowner.home;

import com.pingan.carowner.push.MsgPushManager;

/**
 * 消息状态变化后刷新各处的未读提示。
 */
public class RefreshHelper {

	private static final RefreshHelper INSTANCE = new RefreshHelper();

	public static RefreshHelper getInstance() {
		return INSTANCE;
	}

	public void refresh() {
		MsgPushManager.getInstance().notifyChanged();
	}
}
