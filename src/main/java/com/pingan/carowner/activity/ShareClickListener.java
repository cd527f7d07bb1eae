package com.pingan.carowner.activity;

import android.view.View;

import com.pingan.carowner.util.Tools;

/**
 * 加油站详情的分享按钮：分享省油钱。
 */
public class ShareClickListener implements View.OnClickListener {

	private final GasStationDetailActivity activity;

	public ShareClickListener(GasStationDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String content = "用\"好车主\"加油！价格低至无法想象！车主卡加油88折！根本停不下来！\"好车主\"省油钱，根本停不下来！";
		String title = "\"好车主\"之省油钱";
		Tools.shareMsg(activity, title, content);
	}
}
