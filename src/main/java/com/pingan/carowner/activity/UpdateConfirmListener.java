package com.pingan.carowner.activity;

import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;

/**
 * 升级提示框的“立即更新”：打开下载进度框并下载新版本。
 */
public class UpdateConfirmListener implements MessageDialogUtil.OnLeftListener {

	private final MainActivity activity;
	private final String url;

	public UpdateConfirmListener(MainActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void onClick() {
		activity.updateSeekDlg(url);
	}
}
