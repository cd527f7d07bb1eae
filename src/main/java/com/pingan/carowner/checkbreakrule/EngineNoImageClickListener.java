package com.pingan.carowner.checkbreakrule;

import android.view.View;

import com.pingan.carowner.R;
import com.pingan.carowner.util.Tools;

/**
 * 点击发动机号旁的图标：弹出行驶证上发动机号位置的示意图。
 */
class EngineNoImageClickListener implements View.OnClickListener {

	private final BreakRuleCheckActivity activity;

	EngineNoImageClickListener(BreakRuleCheckActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Tools.showPopImage(activity, R.drawable.engineno_bm, v);
	}
}
