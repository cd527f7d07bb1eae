package com.pingan.carowner.lib.net.http;

import org.apache.http.Header;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pingan.carowner.lib.extra.http.PayPageConfig;
import com.pingan.carowner.lib.net.request.BaseRequest;
import com.pingan.carowner.lib.net.request.RequestManager;

/**
 * 理赔上传等较长的请求：可设超时与重试；{@link HttpRequest} 以表单 POST 发出，
 * {@link BaseRequest} 交给 {@link RequestManager}。
 */
public class HttpManager {
	private static HttpManager instance;
	private final AsyncHttpClient client = new AsyncHttpClient();
	private int timeout = RequestManager.DEFAULT_TIMEOUT;

	private HttpManager() {
		client.setTimeout(timeout);
	}

	public static synchronized HttpManager getInstance() {
		if (instance == null) {
			instance = new HttpManager();
		}
		return instance;
	}

	public HttpManager setTimeout(int timeoutMillis) {
		timeout = timeoutMillis;
		client.setTimeout(timeoutMillis);
		return this;
	}

	public HttpManager setRetryCount(int retries) {
		client.setMaxRetriesAndTimeout(retries, 1500);
		return this;
	}

	public PayPageConfig execute(Context context, BaseRequest request) {
		try {
			return RequestManager.getInstance().setTimeout(timeout).execute(context, request);
		} finally {
			RequestManager.getInstance().setTimeout(RequestManager.DEFAULT_TIMEOUT);
		}
	}

	public PayPageConfig execute(Context context, final HttpRequest request) {
		return new PayPageConfig(client.post(context, request.getUrl(), request.getParams(),
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] body) {
						request.handleResponse(body == null ? "" : new String(body));
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
						request.handleFailure(statusCode, error);
					}
				}));
	}
}
