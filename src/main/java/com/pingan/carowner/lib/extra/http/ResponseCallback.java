package com.pingan.carowner.lib.extra.http;

/**
 * 应答回调（同 {@link HttpResponseHandler}）。
 */
public interface ResponseCallback extends HttpResponseHandler {
}
