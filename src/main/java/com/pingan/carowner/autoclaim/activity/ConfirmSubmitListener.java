package com.pingan.carowner.autoclaim.activity;

import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;

/**
 * 报案确认框的"确定": 提交报案。
 */
public class ConfirmSubmitListener implements MessageDialogUtil.OnLeftListener {

	private final ClaimAutoReportActivity activity;

	public ConfirmSubmitListener(ClaimAutoReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		activity.submitReport();
	}
}
