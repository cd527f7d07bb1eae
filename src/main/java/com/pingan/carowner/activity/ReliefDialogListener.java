package com.pingan.carowner.activity;

import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;

/**
 * 救援失败提示的“确定”：改为拨打救援电话。
 */
public class ReliefDialogListener implements MessageDialogUtil.OnLeftListener {

	private final ClaimCheckLossReliefCarNoActivity activity;

	public ReliefDialogListener(ClaimCheckLossReliefCarNoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		activity.callRescue();
	}
}
