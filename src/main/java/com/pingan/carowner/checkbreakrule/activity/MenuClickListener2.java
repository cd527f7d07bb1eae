package com.pingan.carowner.checkbreakrule.activity;

import android.app.Activity;

/**
 * 车辆列表页标题栏右侧的更多按钮：拨打客服电话 95511。
 */
class MenuClickListener2 extends com.pingan.carowner.checkbreakrule.MenuClickListener {

	MenuClickListener2(Activity activity) {
		super(activity);
	}
}
