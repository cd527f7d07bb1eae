package com.pingan.carowner.activity;

import android.content.Intent;

import com.pingan.carowner.R;
import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;

/**
 * 绑定提示框的“现在绑定”：打开我的车辆去验证车辆。
 */
public class BindDialogLeftListener implements MessageDialogUtil.OnLeftListener {

	private final ClaimListActivity activity;

	public BindDialogLeftListener(ClaimListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		activity.reloadFlag = true;
		activity.startActivity(new Intent(activity, CarListActivity.class));
		activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}
}
