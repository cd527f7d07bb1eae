package com.pingan.carowner.activity;

import android.view.View;

/**
 * 意见反馈模块表格中左列的一格：打开该类型的反馈表单。
 */
public class LeftModuleClickListener implements View.OnClickListener {

	private final FeedbackActivity activity;
	private final int index;

	public LeftModuleClickListener(FeedbackActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		activity.openModule(index);
	}
}
