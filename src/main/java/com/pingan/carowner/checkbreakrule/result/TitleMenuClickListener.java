package com.pingan.carowner.checkbreakrule.result;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * 结果页标题栏右侧的更多按钮：拨打客服电话 95511。
 */
class TitleMenuClickListener implements View.OnClickListener {

	private final BreakRuleResultActivity activity;

	TitleMenuClickListener(BreakRuleResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:95511")));
	}
}
