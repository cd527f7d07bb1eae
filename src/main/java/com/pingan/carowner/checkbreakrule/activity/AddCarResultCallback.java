package com.pingan.carowner.checkbreakrule.activity;

import android.app.Activity;
import android.content.Intent;

import com.pingan.carowner.R;

/**
 * 从违章结果页去添加车辆：添加成功后进入查违章车辆列表并刷新。
 */
class AddCarResultCallback implements com.pingan.carowner.addcar.utils.AddCarCallback {

	private final WeiZhangResultActivity activity;

	AddCarResultCallback(WeiZhangResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAddCarSuccess(Activity current, String carNo, String frameNo, String engineNo, String extra) {
		Intent intent = new Intent(current, WeiZhangCarListActivity.class);
		intent.putExtra("add_car", carNo);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		current.startActivity(intent);
		current.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
		if (current != activity) {
			current.finish();
		}
		activity.finish();
	}
}
