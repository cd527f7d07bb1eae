package com.pingan.carowner.driverway.activity;

import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;

/**
 * 删除行程对话框的确定按钮：显示“删除中...”并请求删除，结果交给 TravelDiaryActivity.onEvent
 */
class TripDeleteConfirmListener implements MessageDialogUtil.OnRightListener {

	final TripDeleteClickListener clickListener;

	TripDeleteConfirmListener(TripDeleteClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onClick() {
		TravelDiaryActivity activity = this.clickListener.activity;
		activity.initDialog("删除中...");
		activity.progressDialog.show();
		// The trip is identified by stime, travelId and endTime; the activity is passed as the
		// callback target.
		activity.dataPolicy.delTrip(false, activity.stime, activity.travelId, activity.endTime, activity);
	}

}
