package com.pingan.carowner.autoclaim.activity;

import android.view.View;

/**
 * "考虑考虑"提示框的"好的": 把用户决策(02)提交给服务端。
 */
public class ConsiderTipClickListener implements View.OnClickListener {

	private final ClaimConfirmAmountActivity activity;

	public ConsiderTipClickListener(ClaimConfirmAmountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.submitClaim();
	}
}
