/*
 * Callback for network I/O failures, given the failed request's connection id.
 */
package com.pingan.carowner.http.action.listener;

/**
 * 功能描述:http相关错误回调
 */
public interface HttpErrorListener {
	void onHttpErrorListener(int connectionId);
}
