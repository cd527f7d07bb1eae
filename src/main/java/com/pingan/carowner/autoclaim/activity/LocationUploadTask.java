package com.pingan.carowner.autoclaim.activity;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.lib.net.request.BaseRequest;
import com.pingan.carowner.lib.net.request.RequestManager;
import com.pingan.carowner.lib.util.LogUtil;
import com.pingan.carowner.lib.util.UserSession;

import org.json.JSONObject;

/**
 * 报案页显示后上报用户当前位置(经纬度、城市、区县)。
 */
public class LocationUploadTask implements Runnable {

	public static final String URL = Constants.HOST + "do/app/autoclaim/uploadLocation.json";

	private final ClaimAutoReportActivity activity;

	public LocationUploadTask(ClaimAutoReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		BaseRequest request = new BaseRequest(activity) {
			@Override
			public String getUrl() {
				return URL;
			}

			@Override
			public boolean isPost() {
				return true;
			}

			@Override
			public void onSuccess(JSONObject json) {
				LogUtil.log(ClaimAutoReportActivity.TAG, "uploadLocation: " + json.optString("resultCode"));
			}
		};
		request.getParams().put("aopsID", UserSession.getInstance(activity).getUserId());
		request.getParams().put("latitude", activity.latitude == null ? "" : activity.latitude);
		request.getParams().put("longitude", activity.longitude == null ? "" : activity.longitude);
		request.getParams().put("city", activity.locationInfo.city == null ? "" : activity.locationInfo.city);
		request.getParams().put("district", activity.locationInfo.district == null ? "" : activity.locationInfo.district);
		final BaseRequest upload = request;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				RequestManager.getInstance().execute(activity, upload);
			}
		});
	}
}
