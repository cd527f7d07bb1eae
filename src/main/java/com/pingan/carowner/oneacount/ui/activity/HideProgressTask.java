package com.pingan.carowner.oneacount.ui.activity;

/**
 * 关闭加载框。
 */
class HideProgressTask implements Runnable {

	private final LoginDialogActivity activity;

	HideProgressTask(LoginDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
	}
}
