package com.pingan.carowner.checkbreakrule;

import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;

/**
 * 查询失败提示框的确定按钮：打开该车的编辑页面核对车牌、车架号和发动机号；未上牌车辆（101）和
 * 交管系统超时（10003）改了也无用，只关掉提示。
 */
class ErrorDialogListener implements MessageDialogUtil.OnLeftListener {

	private final BreakRuleCarListActivity activity;
	private final int errorCode;

	ErrorDialogListener(BreakRuleCarListActivity activity, int errorCode) {
		this.activity = activity;
		this.errorCode = errorCode;
	}

	@Override
	public void onClick() {
		if (errorCode != 101 && errorCode != 10003) {
			activity.openCarEdit();
		}
	}
}
