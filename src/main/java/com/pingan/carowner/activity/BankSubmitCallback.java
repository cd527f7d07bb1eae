package com.pingan.carowner.activity;

import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;

/**
 * 提交银行卡时尚未选择银行的提示“确定”：选择开户城市与银行支行。
 */
public class BankSubmitCallback implements MessageDialogUtil.OnLeftListener {

	private final ClaimListDetalActivity activity;

	public BankSubmitCallback(ClaimListDetalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		activity.openCitySelect(false);
	}
}
