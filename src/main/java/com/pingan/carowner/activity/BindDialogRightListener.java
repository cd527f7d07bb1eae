package com.pingan.carowner.activity;

import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;

/**
 * 绑定提示框的“稍后再说”：留在理赔列表。
 */
public class BindDialogRightListener implements MessageDialogUtil.OnRightListener {

	private final ClaimListActivity activity;

	public BindDialogRightListener(ClaimListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		activity.claimListView.onRefreshComplete();
	}
}
