package com.pingan.carowner.checkbreakrule.activity;

import android.app.Activity;

/**
 * 标题栏右侧的更多按钮：拨打客服电话 95511。
 */
class MenuClickListener extends com.pingan.carowner.checkbreakrule.MenuClickListener {

	MenuClickListener(Activity activity) {
		super(activity);
	}
}
