package com.pingan.carowner.activity;

import android.content.Intent;
import android.view.View;

import com.pingan.carowner.R;

/**
 * 违章订单的“信息有误”：打开查违章类的意见反馈。
 */
public class AddWrongListener implements View.OnClickListener {

	private final MyPaOrderFormCostActivity activity;

	public AddWrongListener(MyPaOrderFormCostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 违章信息有误：以“查违章”类型反馈，带上车牌
		Intent intent = new Intent(activity, FeedbackDetailsActivity.class);
		intent.putExtra("module", "2");
		intent.putExtra("carNo", activity.violation.carNo);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}
}
