package com.pingan.carowner.autoclaim.activity;

import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;

/**
 * 需保留现场的事故类型提示框的"立即联系": 拨打理赔客服电话。
 */
public class ContactClickListener implements MessageDialogUtil.OnLeftListener {

	private final ClaimAutoReportActivity activity;

	public ContactClickListener(ClaimAutoReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		activity.startActivity(new android.content.Intent(android.content.Intent.ACTION_DIAL, android.net.Uri.parse("tel:95511")));
	}
}
