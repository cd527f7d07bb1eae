package com.pingan.carowner.lib.extra.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.content.Context;

import com.pingan.carowner.lib.util.LogUtil;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.entity.ContentType;
import cz.msebera.android.httpclient.entity.mime.MultipartEntityBuilder;
import cz.msebera.android.httpclient.message.BasicHeader;

/**
 * 异步 HTTP 客户端（平安行各接口）：GET、表单 POST、实体 POST，应答交给 {@link HttpResponseHandler}；
 * 失败时按 setMaxRetriesAndTimeout 的次数重试。
 */
public class HttpRequester {
	private static final String TAG = "HttpRequester";
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
	private static HttpRequester instance;

	private int maxRetries = 1;
	private int timeout = 20000;

	public static synchronized HttpRequester getInstance() {
		if (instance == null) {
			instance = new HttpRequester();
		}
		return instance;
	}

	public void setMaxRetriesAndTimeout(int retries, int timeoutMillis) {
		this.maxRetries = retries;
		this.timeout = timeoutMillis;
	}

	/* ---------- GET ---------- */

	public PayPageConfig request(Context context, String url, HttpResponseHandler handler) {
		return get(context, url, null, null, handler);
	}

	public PayPageConfig request(Context context, String url, Header[] headers, RequestParams2 params,
			HttpResponseHandler handler) {
		return get(context, url, headers, params, handler);
	}

	/** GET，成功时把正文交给 handler.onEvent */
	public PayPageConfig request(Context context, String url, final IEventHandler handler) {
		return get(context, url, null, null, new ByteResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				handler.onEvent(responseBody == null ? "" : new String(responseBody));
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				LogUtil.d(TAG, "request failed: " + statusCode + " " + error);
			}
		});
	}

	/** GET，请求期间在 host 上显示加载框 */
	public PayPageConfig requestWithProgress(Context context, String url, android.app.Activity host,
			final HttpResponseHandler handler) {
		final com.pingan.carowner.lib.ui.CustomProgressDialog dialog = com.pingan.carowner.lib.ui.CustomProgressDialog
				.createDialog(host);
		if (!host.isFinishing()) {
			dialog.show();
		}
		return get(context, url, null, null, new ByteResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				dismiss();
				handler.sendSuccess(statusCode, headers, responseBody);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				dismiss();
				handler.sendFailure(statusCode, headers, responseBody, error);
			}

			private void dismiss() {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
	}

	public PayPageConfig get(Context context, String url, HttpResponseHandler handler) {
		return get(context, url, null, null, handler);
	}

	public PayPageConfig get(Context context, String url, Header[] headers, RequestParams2 params,
			HttpResponseHandler handler) {
		String full = url;
		if (params != null) {
			String query = params.getQueryString();
			if (query.length() > 0) {
				full = url + (url.contains("?") ? "&" : "?") + query;
			}
		}
		return submit("GET", full, headers, null, null, handler);
	}

	/* ---------- POST ---------- */

	/** 表单 POST（含文件时为 multipart） */
	public PayPageConfig sendRequest(Context context, String url, Header[] headers, RequestParams2 params,
			HttpResponseHandler handler) {
		HttpEntity entity = null;
		if (params != null) {
			if (params.getFileParams().isEmpty()) {
				return submit("POST", url, headers, params.getQueryString().getBytes(),
						"application/x-www-form-urlencoded; charset=UTF-8", handler);
			}
			MultipartEntityBuilder builder = MultipartEntityBuilder.create();
			for (Map.Entry<String, String> e : params.getStringParams().entrySet()) {
				builder.addTextBody(e.getKey(), e.getValue(), ContentType.create("text/plain", "UTF-8"));
			}
			for (Map.Entry<String, java.io.File> e : params.getFileParams().entrySet()) {
				builder.addBinaryBody(e.getKey(), e.getValue());
			}
			entity = builder.build();
		}
		return post(context, url, headers, entity, null, handler);
	}

	public PayPageConfig post(Context context, String url, HttpEntity entity, String contentType,
			HttpResponseHandler handler) {
		return post(context, url, null, entity, contentType, handler);
	}

	public PayPageConfig post(Context context, String url, Header[] headers, HttpEntity entity, String contentType,
			HttpResponseHandler handler) {
		byte[] body = null;
		String type = contentType;
		if (entity != null) {
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				entity.writeTo(out);
				body = out.toByteArray();
			} catch (IOException e) {
				handler.sendFailure(0, null, null, e);
				return new PayPageConfig();
			}
			if (type == null && entity.getContentType() != null) {
				type = entity.getContentType().getValue();
			}
		}
		return submit("POST", url, headers, body, type, handler);
	}

	/* ---------- 发送 ---------- */

	private PayPageConfig submit(final String method, final String url, final Header[] headers, final byte[] body,
			final String contentType, final HttpResponseHandler handler) {
		final PayPageConfig config = new PayPageConfig();
		handler.sendStart();
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				IOException last = null;
				for (int attempt = 0; attempt <= Math.max(0, maxRetries); attempt++) {
					if (!config.isActive()) {
						return;
					}
					try {
						execute(method, url, headers, body, contentType, handler, config);
						return;
					} catch (IOException e) {
						last = e;
						LogUtil.d(TAG, method + " " + url + " attempt " + attempt + " failed: " + e.getMessage());
					}
				}
				if (config.isActive()) {
					handler.sendFailure(0, null, null, last);
				}
			}
		});
		return config;
	}

	/** Non-ASCII characters of a URL (Chinese text in a query) sent as percent-encoded UTF-8, as Android's client does. */
	private static String ascii(String url) {
		try {
			return new java.net.URI(url).toASCIIString();
		} catch (java.net.URISyntaxException e) {
			return url;
		}
	}

	private void execute(String method, String url, Header[] headers, byte[] body, String contentType,
			HttpResponseHandler handler, PayPageConfig config) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(ascii(url)).openConnection();
		try {
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setRequestMethod(method);
			if (headers != null) {
				for (Header h : headers) {
					if (h != null) {
						conn.setRequestProperty(h.getName(), h.getValue());
					}
				}
			}
			if (body != null) {
				conn.setDoOutput(true);
				if (contentType != null) {
					conn.setRequestProperty("Content-Type", contentType);
				}
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.close();
			}
			int status = conn.getResponseCode();
			InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
			byte[] response = read(in);
			Header[] responseHeaders = toHeaders(conn);
			if (!config.isActive()) {
				return;
			}
			if (status >= 200 && status < 300) {
				handler.sendSuccess(status, responseHeaders, response);
			} else {
				handler.sendFailure(status, responseHeaders, response, new IOException("HTTP " + status));
			}
		} finally {
			conn.disconnect();
		}
	}

	private static byte[] read(InputStream in) throws IOException {
		if (in == null) {
			return new byte[0];
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	private static Header[] toHeaders(HttpURLConnection conn) {
		List<Header> list = new ArrayList<Header>();
		for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
			if (e.getKey() == null) {
				continue;
			}
			for (String v : e.getValue()) {
				list.add(new BasicHeader(e.getKey(), v));
			}
		}
		return list.toArray(new Header[list.size()]);
	}
}
