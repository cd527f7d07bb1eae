package com.pingan.carowner.activity;

import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;

/**
 * 重复订单提示的“返回编辑”：留在本页修改。
 */
public class WarningLeftListener implements MessageDialogUtil.OnLeftListener {

	private final MyPaOrderFormCostActivity activity;

	public WarningLeftListener(MyPaOrderFormCostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		activity.dismissProgress();
	}
}
