package com.pingan.carowner.activity;

import android.widget.Toast;

import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;

/**
 * 预约方式提示框的“立即预约”：确认已登记的预约。
 */
public class BookListener implements MessageDialogUtil.OnLeftListener {

	private final NewRepairShopDetailsActivity activity;

	public BookListener(NewRepairShopDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		Toast.makeText(activity, "预约成功，修理厂将尽快与您联系", Toast.LENGTH_LONG).show();
	}
}
