package com.pingan.carowner.autoclaim.activity;

import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;

/**
 * 网络错误提示框的"取消": 关闭报案页。
 */
public class CancelClickListener implements MessageDialogUtil.OnLeftListener {

	private final ClaimAutoReportActivity activity;

	public CancelClickListener(ClaimAutoReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		activity.finish();
	}
}
