package com.pingan.carowner.activity;

import android.view.View;

/**
 * 反馈结果页的返回按钮。
 */
public class ResultBackClickListener implements View.OnClickListener {

	private final FeedbackResultActivity activity;

	public ResultBackClickListener(FeedbackResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
