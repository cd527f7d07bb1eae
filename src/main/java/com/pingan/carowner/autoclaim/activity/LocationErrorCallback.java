package com.pingan.carowner.autoclaim.activity;

import android.content.DialogInterface;

/**
 * 定位失败提示框的"确定": 无法报案，关闭报案页。
 */
public class LocationErrorCallback implements DialogInterface.OnClickListener {

	private final ClaimAutoReportActivity activity;

	public LocationErrorCallback(ClaimAutoReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
