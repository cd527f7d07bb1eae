package com.pingan.carowner.activity;

import android.content.Context;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.lib.net.request.BaseRequest;
import com.pingan.carowner.util.DeviceInfoUtil;
import com.pingan.carowner.util.Preferences;

import org.json.JSONObject;

/**
 * 首页检查 H5(js) 缓存版本，决定 H5 页面能否读取本地缓存资源。
 */
public class JsVersionCallback extends BaseRequest {

	private final MainActivity activity;

	public JsVersionCallback(Context context, MainActivity activity) {
		super(context);
		this.activity = activity;
	}

	@Override
	public String getUrl() {
		return Constants.URL_get_update + DeviceInfoUtil.getVersionName(context) + "&channel=" + DeviceInfoUtil.getChannel(context);
	}

	@Override
	public void onSuccess(JSONObject json) {
		// 服务器的 H5 缓存版本与本地版本一致时，H5 页面可读取本地缓存资源
		String cacheJsVersion = json.optString("cacheJsVersion");
		String versionName = DeviceInfoUtil.getVersionName(context);
		boolean same = cacheJsVersion.equals("V" + versionName) || cacheJsVersion.equals(versionName);
		Preferences.getInstance(context).setReadAsset(same);
	}
}
