package com.pingan.carowner.lib.util;

import org.apache.http.Header;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pingan.carowner.activity.BaseActivity;
import com.pingan.carowner.net.core.listener.ErrorListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 页面回到前台时的账号检查：以表单 POST 发出，应答正文交给页面的 onBackJson 保存；
 * 会话已结束的错误码 (10008、10009、10014) 交给页面的错误码处理。
 */
public class RequestSender {
	private static RequestSender instance;
	private final AsyncHttpClient client = new AsyncHttpClient();

	public static synchronized RequestSender getInstance() {
		if (instance == null) {
			instance = new RequestSender();
		}
		return instance;
	}

	public void send(final BaseActivity activity, String url, RequestParams params, final int connectionId) {
		client.post(activity, url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] body) {
				String json = body == null ? "" : new String(body);
				activity.onBackJson(json);
				// 会话已结束的错误码交给页面的错误码处理（登出、去登录）
				JSONObject answer;
				try {
					answer = new JSONObject(json);
				} catch (JSONException e) {
					return;
				}
				int code = answer.optInt("error_code");
				if ((code == 10008 || code == 10009 || code == 10014) && activity instanceof ErrorListener) {
					((ErrorListener) activity).onErrorCodeListener(new ErrorListener.ErrorInfo(code, answer.optString("error_msg")));
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
				LogUtil.d("RequestSender", "send " + connectionId + " failed: " + statusCode);
			}
		});
	}
}
