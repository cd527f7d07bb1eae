package com.pingan.carowner.driverway.activity;

import android.view.View;

import com.pingan.carowner.MainApplication;
import com.pingan.carowner.driverway.util.UrlUtil;
import com.pingan.carowner.lib.extra.http.ByteResponseHandler;
import com.pingan.carowner.lib.extra.http.HttpRequester;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.lib.util.UserSession;

import cz.msebera.android.httpclient.Header;

/**
 * 记录详细行程开关：设置页改过开关后，已登录且有网络时把新状态同步到服务器（switchType=2）。
 * The stored flag is inverted: "PingAnXing_Yinsi" true means recording is off and is sent as
 * switchStatus=1, false as switchStatus=0.
 */
class PrivacySwitchClickListener implements View.OnClickListener {

	final DriverWaySettingActivity activity;

	PrivacySwitchClickListener(DriverWaySettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Network state is read on every click, so the sync decision follows the current
		// connection.
		this.activity.isN = BitmapLoader.isNetworkAvailable(this.activity);
		// Without a user id, or without network, the switch is only stored locally.
		if (UserSession.getInstance(this.activity).getUserId().isEmpty() || !this.activity.isN) {
			return;
		}
		new HttpRequester().request(this.activity, UrlUtil.syncSwitchUrl(this.activity) + "&switchType=2&switchStatus="
				+ (this.activity.pinganxing_yinsi ? "1" : "0"), new ByteResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						MainApplication.logger.i("DriverWaySettingActivity", "syncSwitch PingAnXing_Yinsi success");
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						MainApplication.logger.i("DriverWaySettingActivity", "syncSwitch PingAnXing_Yinsi fail");
					}
				});
	}
}
