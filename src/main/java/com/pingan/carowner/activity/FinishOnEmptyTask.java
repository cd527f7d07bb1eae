package com.pingan.carowner.activity;

/**
 * 保单已有其他批改申请时提示后关闭页面。
 */
public class FinishOnEmptyTask implements Runnable {

	private final MyPaEnhanceInsuranceActivity activity;

	public FinishOnEmptyTask(MyPaEnhanceInsuranceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.finish();
	}
}
