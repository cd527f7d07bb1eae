package com.pingan.carowner.oneacount.ui.activity;

import com.pingan.carowner.lib.ui.CustomProgressDialog;

/**
 * 显示加载框（可取消，取消时由页面放弃正在进行的请求）。
 */
class ShowProgressTask implements Runnable {

	private final LoginDialogActivity activity;

	ShowProgressTask(LoginDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.isFinishing()) {
			return;
		}
		if (activity.progressDialog == null) {
			activity.progressDialog = CustomProgressDialog.createDialog(activity);
			activity.progressDialog.setCancelable(true);
			activity.progressDialog.setOnCancelListener(activity);
		}
		if (!activity.progressDialog.isShowing()) {
			activity.progressDialog.show();
		}
	}
}
