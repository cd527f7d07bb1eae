package com.pingan.carowner.checkbreakrule;

import android.content.Intent;
import android.view.View;

import com.pingan.carowner.R;
import com.pingan.carowner.activity.FeedbackActivity;

/**
 * 标题栏右侧的反馈按钮：打开意见反馈页。
 */
class FeedbackClickListener implements View.OnClickListener {

	private final BreakRuleCheckActivity activity;

	FeedbackClickListener(BreakRuleCheckActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.trackEvent("13010011", "查违章-查询页面-意见反馈");
		activity.startActivity(new Intent(activity, FeedbackActivity.class));
		activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}
}
