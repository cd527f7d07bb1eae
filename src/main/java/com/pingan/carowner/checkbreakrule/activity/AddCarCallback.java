package com.pingan.carowner.checkbreakrule.activity;

import android.app.Activity;
import android.content.Intent;

import com.pingan.carowner.R;

/**
 * 从查违章车辆列表去添加车辆：添加成功后回到车辆列表并刷新（从违章结果页去的见 {@link AddCarResultCallback}）。
 */
class AddCarCallback implements com.pingan.carowner.addcar.utils.AddCarCallback {

	private final Activity activity;
	private final int enterAnim;
	private final int exitAnim;
	/** 回到车辆列表后是否也关闭出发的页面 */
	private final boolean finishActivity;

	AddCarCallback(WeiZhangCarListActivity activity) {
		this(activity, R.anim.slide_right_in, R.anim.slide_right_out, false);
	}

	AddCarCallback(Activity activity, int enterAnim, int exitAnim, boolean finishActivity) {
		this.activity = activity;
		this.enterAnim = enterAnim;
		this.exitAnim = exitAnim;
		this.finishActivity = finishActivity;
	}

	@Override
	public void onAddCarSuccess(Activity current, String carNo, String frameNo, String engineNo, String extra) {
		Intent intent = new Intent(current, WeiZhangCarListActivity.class);
		intent.putExtra("add_car", carNo);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		current.startActivity(intent);
		current.overridePendingTransition(enterAnim, exitAnim);
		if (current != activity) {
			current.finish();
		}
		if (finishActivity) {
			activity.finish();
		}
	}
}
