package com.pingan.carowner.lib.util;

import org.apache.http.Header;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pingan.carowner.activity.BaseActivity;

/**
 * 页面回到前台时的账号检查：以表单 POST 发出，应答正文交给页面的 onBackJson 保存。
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
				activity.onBackJson(body == null ? "" : new String(body));
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
				LogUtil.d("RequestSender", "send " + connectionId + " failed: " + statusCode);
			}
		});
	}
}
