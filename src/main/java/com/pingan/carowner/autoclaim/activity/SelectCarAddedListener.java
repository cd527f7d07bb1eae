package com.pingan.carowner.autoclaim.activity;

import android.app.Activity;

import com.pingan.carowner.addcar.utils.AddCarCallback;

/**
 * 在选择出险车辆页添加车辆成功后，重新加载可报案的车辆列表。
 */
public class SelectCarAddedListener implements AddCarCallback {

	private final ClaimSelectCarActivity activity;

	public SelectCarAddedListener(ClaimSelectCarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAddCarSuccess(Activity source, String carNo, String frameNo, String engineNo, String extra) {
		activity.requestCarList();
	}
}
