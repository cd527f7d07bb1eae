package com.pingan.carowner.lib.extra.http;

import cz.msebera.android.httpclient.Header;

/**
 * {@link HttpRequester} 的应答回调。
 */
public interface HttpResponseHandler {

	/** 请求发出前 */
	void sendStart();

	/** HTTP 2xx 的应答 */
	void sendSuccess(int statusCode, Header[] headers, byte[] responseBody);

	/** 非 2xx 或网络错误（statusCode 为 0） */
	void sendFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error);
}
