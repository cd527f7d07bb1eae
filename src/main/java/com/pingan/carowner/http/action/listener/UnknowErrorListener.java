/*
 * Callback for failures that are neither network errors nor handled server codes, keyed by
 * connection id.
 */
package com.pingan.carowner.http.action.listener;

/**
 * 功能描述:http响应未知异常处理
 */
public interface UnknowErrorListener {
	void onUnknowErrorListener(int connectionId);
}
