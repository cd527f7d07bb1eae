package com.pingan.carowner.autoclaim.activity;

import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;

/**
 * "是否保存这张照片吗？"的"是的": 保留照片，把路径(uri)返回给调用页面。
 */
public class SaveCancelListener implements MessageDialogUtil.OnLeftListener {

	private final BaseCameraActivity activity;

	public SaveCancelListener(BaseCameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		android.content.Intent data = new android.content.Intent();
		data.putExtra("uri", activity.savedFilePath);
		activity.setResult(android.app.Activity.RESULT_OK, data);
		activity.finish();
	}
}
