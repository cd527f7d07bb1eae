/*
 * Takes no arguments, so unlike the other error listeners it carries no connection id.
 */
package com.pingan.carowner.http.action.listener;

/**
 * 功能描述:无网络处理
 */
public interface NetErrorListener {
	void onNetAvariableListener();
}
