package com.pingan.carowner.activity;

import android.content.Context;
import android.content.SharedPreferences;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.lib.net.request.BaseRequest;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.util.DeviceInfoUtil;

import org.json.JSONObject;

/**
 * 首页检查新版本：有新版本时交给 {@link MainActivity#dealUpdateDlg} 弹出升级提示。
 */
public class UpdateVersionCallback extends BaseRequest {

	private final MainActivity activity;

	public UpdateVersionCallback(Context context, MainActivity activity) {
		super(context);
		this.activity = activity;
	}

	@Override
	public String getUrl() {
		return Constants.URL_get_update + DeviceInfoUtil.getVersionName(context) + "&channel=" + DeviceInfoUtil.getChannel(context);
	}

	@Override
	public void onSuccess(JSONObject json) {
		SharedPreferences preferences = UserSession.getInstance(context).getPreferences();
		if ("1".equals(json.optString("isNewVersion"))) {
			boolean forceUpdate = "1".equals(json.optString("isForceUpdate"));
			preferences.edit().putString("force_update", forceUpdate ? "1" : "0")
					.putString("version", json.optString("versionName")).commit();
			// 强制更新时不显示“以后再说”，提示框也不能取消
			activity.dealUpdateDlg(json.optString("versionDesc"), forceUpdate ? "" : "以后再说",
					forceUpdate, json.optString("versionName"), json.optString("versionUrl"));
		} else {
			preferences.edit().putString("force_update", "0").putString("version", "最新版本").commit();
		}
	}
}
