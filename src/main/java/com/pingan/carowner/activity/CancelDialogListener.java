package com.pingan.carowner.activity;

import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;

/**
 * 连接失败提示的“取消”：关闭自助查勘。
 */
public class CancelDialogListener implements MessageDialogUtil.OnLeftListener {

	private final ClaimLossCertyChatAcitivty activity;

	public CancelDialogListener(ClaimLossCertyChatAcitivty activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		activity.finish();
	}
}
