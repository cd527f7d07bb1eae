package com.pingan.carowner.activity;

import com.pingan.anydoor.PAAnydoor;
import com.pingan.carowner.lib.util.AppConfig;
import com.pingan.carowner.lib.util.LocationHelper;
import com.pingan.carowner.lib.util.UserSession;

import org.json.JSONObject;

/**
 * 登录后任意门请求位置：重新定位并把结果交给任意门。
 */
public class LoginLocationUpdatesListener implements PAAnydoor.RequestLocationUpdatesListener, LocationHelper.LocationCallback {

	private final MainActivity activity;

	public LoginLocationUpdatesListener(MainActivity activity) {
		this.activity = activity;
	}

	/** 任意门请求位置：重新定位，结果交给任意门 */
	@Override
	public void requestLocation() {
		LocationHelper.startLocation(activity.getApplicationContext(), this);
	}

	@Override
	public void setGDLocation(JSONObject location) {
		PAAnydoor.getInstance().updateLocation(location.optString("longitude"), location.optString("latitude"));
	}

	/** 定位失败时交回上次保存的位置 */
	@Override
	public void setGDErrorCode(String errCode) {
		PAAnydoor.getInstance().updateLocation(
				UserSession.getString(activity, AppConfig.KEY_LONGITUDE, AppConfig.DEFAULT_LONGITUDE),
				UserSession.getString(activity, AppConfig.KEY_LATITUDE, AppConfig.DEFAULT_LATITUDE));
	}
}
