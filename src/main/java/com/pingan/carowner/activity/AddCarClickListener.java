package com.pingan.carowner.activity;

import android.content.Intent;
import android.view.View;

import com.pingan.carowner.R;
import com.pingan.carowner.common.Constants;
import com.pingan.carowner.entity.ClaimsInfo;

/**
 * 理赔列表没有车辆时的“添加车辆”。
 */
public class AddCarClickListener implements View.OnClickListener {

	private final ClaimListActivity activity;

	public AddCarClickListener(ClaimListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, AboutCarActivity.class);
		intent.putExtra(Constants.ToAddCarKey, Constants.ToAddCarModule[1]);
		activity.reloadFlag = true;
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}
}
