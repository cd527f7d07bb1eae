package com.pingan.carowner.autoclaim.activity;

import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;

/**
 * "确定删除这张照片吗？"的"是的": 删除照片文件，以 isDelete 与照片位置返回给上传页面。
 */
public class DeleteConfirmListener implements MessageDialogUtil.OnLeftListener {

	private final CameraActivity activity;

	public DeleteConfirmListener(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		if (activity.photoFile != null) {
			activity.photoFile.delete();
		}
		android.content.Intent data = new android.content.Intent();
		data.putExtra("isDelete", true);
		data.putExtra("position", activity.position);
		activity.setResult(android.app.Activity.RESULT_OK, data);
		activity.finish();
	}
}
