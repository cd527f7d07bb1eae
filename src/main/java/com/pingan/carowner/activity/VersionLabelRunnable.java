package com.pingan.carowner.activity;

import com.pingan.carowner.lib.util.ActivityNavigator;

/**
 * 关于页：界面就绪后显示当前版本号。
 */
public class VersionLabelRunnable implements Runnable {

	private final CommonAboutActivity activity;

	public VersionLabelRunnable(CommonAboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.versionLabel.setText("V" + ActivityNavigator.getVersionName(activity));
	}
}
