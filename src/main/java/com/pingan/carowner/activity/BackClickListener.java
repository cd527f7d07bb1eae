package com.pingan.carowner.activity;

import android.app.Activity;
import android.view.View;

/**
 * 标题栏返回按钮：与按下返回键相同。
 */
public class BackClickListener implements View.OnClickListener {

	private final Activity activity;

	public BackClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
