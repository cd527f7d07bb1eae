package com.pingan.carowner.activity;

import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;

/**
 * 银行卡不支持实时支付的提示“确定”：按已识别的银行选择开户城市与支行。
 */
public class CitySelectCallback implements MessageDialogUtil.OnLeftListener {

	private final ClaimListDetalActivity activity;

	public CitySelectCallback(ClaimListDetalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		activity.openCitySelect(true);
	}
}
