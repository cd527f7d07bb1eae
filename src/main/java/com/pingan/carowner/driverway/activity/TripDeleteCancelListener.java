package com.pingan.carowner.driverway.activity;

import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;

/**
 * 删除行程对话框的取消按钮
 */
class TripDeleteCancelListener implements MessageDialogUtil.OnLeftListener {

	final TripDeleteClickListener clickListener;

	TripDeleteCancelListener(TripDeleteClickListener clickListener) {
		this.clickListener = clickListener;
	}

	/**
	 * Cancel runs nothing, so no delete request is sent.
	 */
	@Override
	public void onClick() {
	}

}
