package com.pingan.carowner.autoclaim.activity;

import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;

/**
 * "不需要上传单证"提示框的按钮: 关闭补拍页面。
 */
public class LeftDialogListener implements MessageDialogUtil.OnLeftListener {

	private final ClaimsRetockPicturesActivity activity;

	public LeftDialogListener(ClaimsRetockPicturesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		activity.finish();
	}
}
