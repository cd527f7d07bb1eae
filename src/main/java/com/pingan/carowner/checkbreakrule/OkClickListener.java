package com.pingan.carowner.checkbreakrule;

import android.view.View;

/**
 * 查询按钮：校验车牌、车架号、发动机号，记入查询历史后发出违章查询。
 */
class OkClickListener implements View.OnClickListener {

	private final BreakRuleCheckActivity activity;

	OkClickListener(BreakRuleCheckActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.trackEvent("13010012", "查违章-查询页面-查询");
		String plateNum = activity.plateNumEdit.getText().toString().trim().toUpperCase();
		String frameNum = activity.frameNoEdit.getText().toString().trim().toUpperCase();
		String engineNum = activity.engineNoEdit.getText().toString().trim().toUpperCase();
		if (!activity.validateInput(plateNum, frameNum, engineNum)) {
			return;
		}
		if (activity.keyboardHelper != null) {
			activity.keyboardHelper.hide();
		}
		activity.car.setCarNo(activity.provinceText.getText().toString() + plateNum);
		activity.car.setFrameNo(frameNum);
		activity.car.setEngineNo(engineNum);
		activity.saveQueryState();
		activity.queryRule();
	}
}
