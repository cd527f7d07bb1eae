package com.pingan.carowner.activity;

import com.pingan.anydoor.PAAnydoor;
import com.pingan.carowner.lib.util.AppConfig;
import com.pingan.carowner.lib.util.UserSession;

/**
 * 首页任意门请求位置：交回已保存的定位。
 */
public class AnydoorLocationUpdatesListener implements PAAnydoor.RequestLocationUpdatesListener {

	private final MainActivity activity;

	public AnydoorLocationUpdatesListener(MainActivity activity) {
		this.activity = activity;
	}

	/** 任意门请求位置：交回已保存的定位经纬度 */
	@Override
	public void requestLocation() {
		PAAnydoor.getInstance().updateLocation(
				UserSession.getString(activity, AppConfig.KEY_LONGITUDE, AppConfig.DEFAULT_LONGITUDE),
				UserSession.getString(activity, AppConfig.KEY_LATITUDE, AppConfig.DEFAULT_LATITUDE));
	}
}
