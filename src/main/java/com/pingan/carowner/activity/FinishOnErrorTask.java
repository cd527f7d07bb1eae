package com.pingan.carowner.activity;

/**
 * 保单不能加保时提示后关闭页面。
 */
public class FinishOnErrorTask implements Runnable {

	private final MyPaEnhanceInsuranceActivity activity;

	public FinishOnErrorTask(MyPaEnhanceInsuranceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.finish();
	}
}
