package com.pingan.carowner.activity;

import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;

/**
 * 连接失败提示的“重试”：重新连接查勘会话。
 */
public class RetryDialogListener implements MessageDialogUtil.OnRightListener {

	private final ClaimLossCertyChatAcitivty activity;

	public RetryDialogListener(ClaimLossCertyChatAcitivty activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		activity.startConnection();
	}
}
