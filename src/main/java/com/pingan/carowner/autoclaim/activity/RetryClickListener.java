package com.pingan.carowner.autoclaim.activity;

import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;

/**
 * 网络错误提示框的"重试": 重新显示加载动画并重新加载车辆与事故类型。
 */
public class RetryClickListener implements MessageDialogUtil.OnRightListener {

	private final ClaimAutoReportActivity activity;

	public RetryClickListener(ClaimAutoReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		activity.loadingView.setVisibility(android.view.View.VISIBLE);
		activity.loadingView.startAnimation();
		activity.requestDistrictInfo();
	}
}
