package com.pingan.carowner.autoclaim.activity;

import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;

/**
 * 相机打开失败提示框的"确定": 关闭相机页面。
 */
public class CameraErrorListener implements MessageDialogUtil.OnLeftListener {

	private final CameraActivity activity;

	public CameraErrorListener(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		activity.setResult(android.app.Activity.RESULT_CANCELED);
		activity.finish();
	}
}
