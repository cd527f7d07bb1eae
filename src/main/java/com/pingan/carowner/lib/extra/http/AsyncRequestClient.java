package com.pingan.carowner.lib.extra.http;

/**
 * 日志上传用的异步客户端（即 {@link HttpRequester}）。
 */
public class AsyncRequestClient extends HttpRequester {

	public void setRetriesAndTimeout(int retries, int timeoutMillis) {
		setMaxRetriesAndTimeout(retries, timeoutMillis);
	}
}
