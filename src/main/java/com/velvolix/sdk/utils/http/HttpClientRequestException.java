package com.velvolix.sdk.utils.http;

/**
 * HTTP 请求失败.
 */
public class HttpClientRequestException extends Exception {

	private static final long serialVersionUID = 1L;

	public HttpClientRequestException(String message) {
		super(message);
	}

	public HttpClientRequestException(String message, Throwable cause) {
		super(message, cause);
	}
}
