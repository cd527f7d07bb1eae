package com.pingan.carowner.autoclaim.activity;

import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;

/**
 * "不需要上传发票"提示框的"确定": 关闭补传发票页面。
 */
public class LeftDialogListener2 implements MessageDialogUtil.OnLeftListener {

	private final RetockInvoiceActivity activity;

	public LeftDialogListener2(RetockInvoiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		activity.finish();
	}
}
