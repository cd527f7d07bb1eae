package com.pingan.carowner.activity;

import android.content.Intent;
import android.view.View;

import com.pingan.carowner.util.Preferences;

/**
 * 向导页最后一页的“进入”按钮：记下向导已看过，进入首页。
 */
public class GuideEnterClickListener implements View.OnClickListener {

	private final GuideActivity activity;

	public GuideEnterClickListener(GuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Preferences.setPrefString(activity, Preferences.Constants.IS_FIRST_LAUNCH, "false");
		activity.startActivity(new Intent(activity, MainActivity.class));
		activity.finish();
	}
}
