package com.pingan.carowner.activity;

import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;

/**
 * 查勘结束提示的“确定”：关闭自助查勘。
 */
public class LeftDialogListener implements MessageDialogUtil.OnLeftListener {

	private final ClaimLossCertyChatAcitivty activity;

	public LeftDialogListener(ClaimLossCertyChatAcitivty activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		activity.finish();
	}
}
