package com.pingan.carowner.activity;

import android.view.View;

import com.pingan.carowner.checkbreakrule.BreakRuleTools;

/**
 * 订单详情底部按钮：完善车辆信息，或按车辆状态去验证、完善或添加车辆。
 */
public class DetailButtonListener implements View.OnClickListener {

	private final MyPaOrderDetailActivity activity;

	public DetailButtonListener(MyPaOrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 状态 2：车辆信息不全，直接去完善；其余先查询这辆车在账户中的状态
		if (activity.status == 2) {
			BreakRuleTools.goModifyInfo(activity.carNo, "", "", false, activity, activity);
		} else {
			activity.loadDetail(activity.carNo);
		}
	}
}
