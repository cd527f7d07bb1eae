package com.pingan.carowner.lib.net.http;

import android.content.Context;

import com.loopj.android.http.RequestParams;

/**
 * 一次表单（可含文件）POST：应答正文交给 {@link #handleResponse(String)}；网络失败时关掉等待提示。
 * 由 {@link HttpManager#execute(Context, HttpRequest)} 发出。
 */
public abstract class HttpRequest {
	protected final Context context;
	private final String url;
	private final RequestParams params;
	private ProgressIndicator dialog;

	public HttpRequest(Context context, String url, RequestParams params) {
		this.context = context;
		this.url = url;
		this.params = params;
	}

	public String getUrl() {
		return url;
	}

	public RequestParams getParams() {
		return params;
	}

	public void setDialog(ProgressIndicator dialog) {
		this.dialog = dialog;
	}

	public ProgressIndicator getDialog() {
		return dialog;
	}

	/** 应答正文 */
	public abstract void handleResponse(String response);

	/** 网络失败：关掉等待提示 */
	public void handleFailure(int statusCode, Throwable error) {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
