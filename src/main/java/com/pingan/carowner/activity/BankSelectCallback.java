package com.pingan.carowner.activity;

import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;

/**
 * 无法识别银行的提示“确定”：选择开户城市与银行支行。
 */
public class BankSelectCallback implements MessageDialogUtil.OnLeftListener {

	private final ClaimListDetalActivity activity;

	public BankSelectCallback(ClaimListDetalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		activity.openCitySelect(false);
	}
}
