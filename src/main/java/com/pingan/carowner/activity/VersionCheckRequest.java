package com.pingan.carowner.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.lib.net.request.BaseRequest;
import com.pingan.carowner.lib.util.AppConfig;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.util.DeviceInfoUtil;

import org.json.JSONObject;

/**
 * 关于页检查新版本（isNewVersion, versionName, versionDesc, versionUrl, isForceUpdate），有新版本时显示新版本标记并记下更新信息。
 */
public class VersionCheckRequest extends BaseRequest {

	private final CommonAboutActivity activity;

	public VersionCheckRequest(Context context, CommonAboutActivity activity) {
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
			String versionName = json.optString("versionName");
			String versionDesc = json.optString("versionDesc");
			AppConfig.newVersionFlag = "Y";
			activity.setUpdateInfo(versionName, "null".equals(versionDesc) || versionDesc.length() == 0 ? activity.updateMessage : versionDesc,
					json.optString("isForceUpdate"));
			activity.pendingVersion = versionName;
			preferences.edit().putString("version", versionName).commit();
			activity.versionText.setText(versionName);
			activity.newVersionImage.setVisibility(View.VISIBLE);
		} else {
			AppConfig.newVersionFlag = "N";
			preferences.edit().putString("version", "最新版本").commit();
			activity.versionText.setText("最新版本");
		}
	}
}
