package com.pingan.carowner.activity;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 理赔列表底部咨询电话：点击拨打。
 */
public class HotlineSpan extends ClickableSpan {

	private final ClaimListActivity activity;

	public HotlineSpan(ClaimListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View widget) {
		activity.callPhone("99999");
	}
}
