package com.pingan.carowner.activity;

import android.view.View;

/**
 * 救援类型页的客服电话：拨号盘中填入号码。
 */
public class TelLayoutClickListener implements View.OnClickListener {

	private final ClaimCheckLossReliefTypeActivity activity;

	public TelLayoutClickListener(ClaimCheckLossReliefTypeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.callInsurer();
	}
}
