package com.pingan.carowner.lib.net.api;

import org.json.JSONObject;

import android.content.Context;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.lib.extra.http.PayPageConfig;
import com.pingan.carowner.lib.net.request.BaseRequest;
import com.pingan.carowner.lib.net.request.RequestManager;
import com.pingan.carowner.util.DeviceInfoUtil;

/**
 * 页面共用的接口入口：发出页面的请求，并检查新版本（结果交给当前登记的 {@link ApiCallback}）。
 */
public class ApiManager {

	/** 版本检查结果 */
	public interface ApiCallback {
		/** 版本接口应答（含 isForceUpdate 等） */
		void setCheckSucessData(JSONObject json);

		void setCheckErrorData(String message);
	}

	private static ApiManager instance;
	private Context context;
	private ApiCallback callback;

	public static synchronized ApiManager getInstance() {
		if (instance == null) {
			instance = new ApiManager();
		}
		return instance;
	}

	public static ApiManager getInstance(Context context) {
		ApiManager m = getInstance();
		if (context != null) {
			m.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		}
		return m;
	}

	public void setCallback(ApiCallback callback) {
		this.callback = callback;
	}

	public void setApiCallback(ApiCallback callback) {
		this.callback = callback;
	}

	/** 退出登录时放掉登记的回调 */
	public void clear() {
		callback = null;
	}

	public PayPageConfig request(Context context, BaseRequest request) {
		return RequestManager.getInstance().execute(context, request);
	}

	public PayPageConfig requestShareLink(Context context, BaseRequest request) {
		return RequestManager.getInstance().execute(context, request);
	}

	/** 检查新版本 */
	public void checkUpdate() {
		if (context == null) {
			return;
		}
		final Context ctx = context;
		RequestManager.getInstance().execute(ctx, new BaseRequest(ctx) {
			@Override
			public String getUrl() {
				return Constants.URL_get_update + DeviceInfoUtil.getVersionName(ctx) + "&channel="
						+ DeviceInfoUtil.getChannel(ctx);
			}

			@Override
			public void onSuccess(JSONObject json) {
				if (callback != null) {
					callback.setCheckSucessData(json);
				}
			}

			@Override
			public void onFailure(int code, String message) {
				if (callback != null) {
					callback.setCheckErrorData(message);
				}
			}
		});
	}
}
