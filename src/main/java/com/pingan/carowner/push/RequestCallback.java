package com.pingan.carowner.push;

/**
 * 消息推送接口的结果回调（主线程）。
 */
public interface RequestCallback<T> {
	void success(T result);

	/** statusCode 为 HTTP 状态码或服务端 resultCode，无应答时为 -1 */
	void failure(int statusCode);
}
