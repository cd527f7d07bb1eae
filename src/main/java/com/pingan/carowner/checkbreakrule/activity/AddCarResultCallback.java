package com.pingan.carowner.checkbreakrule.activity;

import com.pingan.carowner.R;

/**
 * 从违章结果页去添加车辆：添加成功后进入查违章车辆列表并刷新，结果页随之关闭。
 */
class AddCarResultCallback extends AddCarCallback {

	AddCarResultCallback(WeiZhangResultActivity activity) {
		super(activity, R.anim.slide_left_in, R.anim.slide_left_out, true);
	}
}
