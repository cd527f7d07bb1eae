package com.pingan.carowner.activity;

import android.view.View;

import com.pingan.carowner.util.Tools;

/**
 * 定损单明细标题栏的转发：分享报案号与定损总金额。
 */
public class RightTitleClickListener implements View.OnClickListener {

	private final ClaimDssOrderDetailActivity activity;

	public RightTitleClickListener(ClaimDssOrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Tools.shareMsg(activity, "定损单明细", "报案号" + activity.reportId + "，"
				+ activity.totalMoneyView.getText().toString());
	}
}
