package com.pingan.carowner.checkbreakrule.result;

import com.pingan.carowner.checkbreakrule.MenuClickListener;

/**
 * 结果页标题栏右侧的更多按钮：拨打客服电话 95511。
 */
class TitleMenuClickListener extends MenuClickListener {

	TitleMenuClickListener(BreakRuleResultActivity activity) {
		super(activity);
	}
}
