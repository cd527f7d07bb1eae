package com.pingan.carowner.autoclaim.activity;

import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;

/**
 * "确定删除这张照片吗？"的"是的": 删除刚拍的照片并以 isDelete 返回。
 */
public class DeleteCancelListener implements MessageDialogUtil.OnLeftListener {

	private final BaseCameraActivity activity;

	public DeleteCancelListener(BaseCameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		if (activity.savedFile != null) {
			activity.savedFile.delete();
		}
		android.content.Intent data = new android.content.Intent();
		data.putExtra("isDelete", true);
		activity.setResult(android.app.Activity.RESULT_OK, data);
		activity.finish();
	}
}
