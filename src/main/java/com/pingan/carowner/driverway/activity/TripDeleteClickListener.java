package com.pingan.carowner.driverway.activity;

import android.view.View;

import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;

/**
 * 删除行程按钮：先弹出确认对话框，确定后才删除
 */
class TripDeleteClickListener implements View.OnClickListener {

	final TravelDiaryActivity activity;

	TripDeleteClickListener(TravelDiaryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Only the right-hand 确定 button leads to the delete request.
		MessageDialogUtil.showAlertDialog(this.activity, "删除行程", "行程相关信息都将被删除，你确定要删除此行程吗？", "取消", "确定");
		MessageDialogUtil.setLeftListener(new TripDeleteCancelListener(this));
		MessageDialogUtil.setRightListener(new TripDeleteConfirmListener(this));
	}

}
