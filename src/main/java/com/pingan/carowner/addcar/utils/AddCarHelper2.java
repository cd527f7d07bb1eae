package com.pingan.carowner.addcar.utils;

import android.app.Activity;
import android.content.Intent;

import com.pingan.carowner.R;
import com.pingan.carowner.activity.CommonRegisterAndLoginActivity;
import com.pingan.carowner.addcar.activity.AddCarActivity;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.util.Tools;

/**
 * 各入口打开添加车辆页面：未登录时先去登录，source 标明入口（AppConfig.ADD_CAR_SOURCES）。
 */
public class AddCarHelper2 {

	public static final String EXTRA_SOURCE = "source";

	private static final AddCarHelper2 INSTANCE = new AddCarHelper2();

	public static AddCarHelper2 getInstance() {
		return INSTANCE;
	}

	public void startAddCar(Activity activity, String source) {
		if (!BitmapLoader.isLoggedIn()) {
			Intent login = new Intent(activity, CommonRegisterAndLoginActivity.class);
			login.putExtra("loginFrom", AddCarActivity.class.getName());
			activity.startActivity(login);
		} else {
			Intent intent = new Intent(activity, AddCarActivity.class);
			intent.putExtra(EXTRA_SOURCE, source);
			activity.startActivity(intent);
		}
		activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}

	public void openAddCar(Activity activity, String source) {
		startAddCar(activity, source);
	}

	public void addCar(Activity activity, String source) {
		startAddCar(activity, source);
	}

	/**
	 * 提示需要先添加车辆，并打开添加车辆页面
	 */
	public void showToast(Activity activity, String message) {
		Tools.showToast(activity, message);
		startAddCar(activity, "");
	}
}
