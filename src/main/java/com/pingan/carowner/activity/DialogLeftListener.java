package com.pingan.carowner.activity;

import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;

/**
 * “不需要上传单证”提示的“确定”：关闭单证上传页。
 */
public class DialogLeftListener implements MessageDialogUtil.OnLeftListener {

	private final ClaimUploadCredentialsActivity activity;

	public DialogLeftListener(ClaimUploadCredentialsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		activity.finish();
	}
}
