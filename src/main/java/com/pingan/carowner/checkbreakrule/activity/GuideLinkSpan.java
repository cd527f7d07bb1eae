package com.pingan.carowner.checkbreakrule.activity;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 说明文字中的“去绑定”/“去删车”链接：绑定新车或去我的车辆删除车辆。
 */
class GuideLinkSpan extends ClickableSpan {

	private final WeiZhangResultActivity activity;
	private final String guideText;

	GuideLinkSpan(WeiZhangResultActivity activity, String guideText) {
		this.activity = activity;
		this.guideText = guideText;
	}

	@Override
	public void onClick(View widget) {
		if ("去删车".equals(guideText)) {
			activity.bindNewCar();
		} else {
			activity.showAddCarDialog();
		}
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(0xff00aaee);
		ds.setUnderlineText(false);
	}
}
