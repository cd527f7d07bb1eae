package com.pingan.carowner.oneacount.ui.activity;

import android.app.Activity;
import android.view.View;

/**
 * 返回键：关闭页面。
 */
class BackButtonListener implements View.OnClickListener {

	private final Activity activity;

	BackButtonListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
