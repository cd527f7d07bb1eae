package com.pingan.carowner.autoclaim.activity;

import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;

/**
 * "是否保存这张照片吗？"的"取消": 不保存，删除刚拍的照片后离开。
 */
public class SaveDialogListener implements MessageDialogUtil.OnRightListener {

	private final BaseCameraActivity activity;

	public SaveDialogListener(BaseCameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		if (activity.savedFile != null) {
			activity.savedFile.delete();
		}
		activity.setResult(android.app.Activity.RESULT_CANCELED);
		activity.finish();
	}
}
