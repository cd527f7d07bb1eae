package com.pingan.carowner.checkbreakrule;

import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;

/**
 * 查询失败提示框的确定按钮：车架号或发动机号有误（返回码 203/205/207/208 以外的车辆信息错误 102、103、104）
 * 时打开该车的编辑页面。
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
		if (errorCode == 102 || errorCode == 103 || errorCode == 104) {
			activity.openCarEdit();
		}
	}
}
