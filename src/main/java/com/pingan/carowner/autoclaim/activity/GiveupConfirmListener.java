package com.pingan.carowner.autoclaim.activity;

import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;

/**
 * "确认要立刻索赔吗？"的"是的": 提交用户决策(01 同意理赔)。
 */
public class GiveupConfirmListener implements MessageDialogUtil.OnLeftListener {

	private final ClaimConfirmAmountActivity activity;

	public GiveupConfirmListener(ClaimConfirmAmountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		activity.submitClaim();
	}
}
