package com.pingan.carowner.checkbreakrule;

import android.view.View;

import com.pingan.carowner.R;
import com.pingan.carowner.util.Tools;

/**
 * 点击车架号旁的图标：弹出行驶证上车架号位置的示意图。
 */
class FrameNoImageClickListener implements View.OnClickListener {

	private final BreakRuleCheckActivity activity;

	FrameNoImageClickListener(BreakRuleCheckActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Tools.showPopImage(activity, R.drawable.frameno_bm, v);
	}
}
