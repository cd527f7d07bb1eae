package com.pingan.carowner.lib.util;

import org.apache.http.Header;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pingan.carowner.activity.BaseFragmentActivity;

/**
 * 首页回到前台时的账号检查：以表单 POST 发出，应答正文交给页面的 onBackJson 保存。
 */
public class RequestHelper {
	private static RequestHelper instance;
	private final AsyncHttpClient client = new AsyncHttpClient();

	public static synchronized RequestHelper getInstance() {
		if (instance == null) {
			instance = new RequestHelper();
		}
		return instance;
	}

	public void request(final BaseFragmentActivity activity, String url, RequestParams params, final int connectionId) {
		client.post(activity, url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] body) {
				activity.onBackJson(body == null ? "" : new String(body));
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
				LogUtil.d("RequestHelper", "request " + connectionId + " failed: " + statusCode);
			}
		});
	}
}
