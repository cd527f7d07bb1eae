package com.pingan.carowner.activity;

import android.view.View;

/**
 * 卡券包列表头：打开积分商城领券。
 */
public class HeaderClickListener implements View.OnClickListener {

	private final ServiceTicketAvailableActivity activity;

	public HeaderClickListener(ServiceTicketAvailableActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openScoreMall();
	}
}
