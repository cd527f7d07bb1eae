/*
 * Sends this module's notification HTTP requests and hands each parsed reply to an
 * HttpDataHandler. Request URLs are built from a host and three path suffixes read from
 * AppConfigManager when the object is constructed. Each request carries one of three connectionId
 * constants so the handler can tell replies apart. actionResponse turns the reply into a
 * JSONObject and rewrites requestType from the server's retCode before forwarding.
 */
package com.renronia.cron4j;

import android.content.Context;
import android.text.TextUtils;

import com.pingan.paframe.util.http.HttpDataHandler;
import com.pingan.paframe.util.http.HttpHelper;
import com.pingan.paframe.util.http.PABaseAction;
import com.pingan.paframe.util.http.Request;
import com.pingan.paframe.util.log.PALog;

import java.util.HashMap;

import org.json.JSONObject;

public class FetchAction extends PABaseAction {

	private static String tag = FetchAction.class.getSimpleName();
	private String host = null;
	private String uans = null;
	private String gan = null;
	private String ganp = null;
	private HttpDataHandler httpDataHandler;
	/**
	 * Used as request.connectionId values, and matched again in the handler's response callback.
	 */
	public final static int getAndroidNotifictionParams = 1001;
	public final static int getAndroidNotifiction = 1002;
	public final static int updateAndroidNotifictionState = 1003;

	public FetchAction(Context context, HttpDataHandler httpDataHandler) {
		super(context);
		this.httpDataHandler = httpDataHandler;
		// host is always null in a new instance, so every construction reads fresh settings from
		// AppConfigManager.
		if (TextUtils.isEmpty(host)) {
			AppConfigManager manager = AppConfigManager.getInstance(context);
			host = manager.getHost();
			uans = manager.getUans();
			gan = manager.getGan();
			ganp = manager.getGanp();
		}
	}

	@Override
	protected void actionResponse(int requestType, Object responserObj,
			int serrialID, int connectionId) {
		JSONObject response = null;

		try {
			if (responserObj != null) {
				String responsestr = new String((byte[]) responserObj, 0,
						((byte[]) responserObj).length);
				PALog.e(tag, responsestr);
				if (!Cron4jUtils.isEmpty(responsestr)) {
					response = new JSONObject(responsestr);
					if (response != null) {
						String retCode = response.getString("retCode");
						if (!"000".equals(retCode)) {
							requestType = Integer.parseInt(retCode);
						} else {
							requestType = 0;
						}
					}
				}
			}
		} catch (Exception e) {
			PALog.e(tag, e.toString());
			response = null;
			requestType = 11;
		}
		httpDataHandler.response(requestType, response, serrialID,
				connectionId);
	}

	public String getUrl(String suffix) {
		return this.getUrl(suffix, null);
	}

	/**
	 * Appends "?" and the built query only when buildQuery returns a non-empty string, so a null
	 * or empty map yields host plus suffix.
	 */
	public String getUrl(String suffix, HashMap<String, String> param) {
		StringBuilder url = new StringBuilder(this.host).append(suffix);
		String paramstr = Cron4jUtils.buildQuery(param);
		if (!Cron4jUtils.isEmpty(paramstr)) {
			url.append("?").append(paramstr);
		}
		return url.toString();
	}

	/**
	 * Unlike the other two senders, this one catches and prints any exception from
	 * sendOtherRequest instead of passing it to the caller.
	 */
	public void getAndroidNotifictionParams() {
		Request request = new Request();
		request.request_type = 102;
		request.url = getUrl(ganp);
		request.connectionId = getAndroidNotifictionParams;
		request.isCache = false;
		try {
			sendOtherRequest(request);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void getAndroidNotifiction(String appId, String version,
			String deviceId) {
		// These values travel in request.data rather than in the URL, which is built with no
		// query.
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("appName", appId);
		param.put("appVersion", version);
		param.put("deviceID", deviceId);
		Request request = new Request();
		request.request_type = 101;
		request.url = getUrl(gan, null);
		request.data = HttpHelper.initRequestURLParam(param);
		PALog.e(tag, "fetch url>>>>>>>>>>>>>>>>" + request.url);
		request.connectionId = getAndroidNotifiction;
		request.isCache = false;
		sendOtherRequest(request);
	}

	public void updateAndroidNotifictionState(String params) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("sendDate", params);
		Request request = new Request();
		request.request_type = 101;
		request.url = getUrl(uans, null);
		request.data = HttpHelper.initRequestURLParam(param);
		request.connectionId = updateAndroidNotifictionState;
		request.isCache = false;
		sendOtherRequest(request);
	}

}
