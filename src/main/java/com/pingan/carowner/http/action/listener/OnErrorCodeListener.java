/*
 * Delivers a server error as an ErrorCode that holds the connection id, the numeric code and its
 * message; the no-argument constructor leaves msg null.
 */
package com.pingan.carowner.http.action.listener;

/**
 * 功能描述: 服务器返回错误码回调
 */
public interface OnErrorCodeListener {
	void onErrorCodeListener(ErrorCode errorCode);

	class ErrorCode {
		public int connectionId;
		/**
		 * Http响应的result
		 */
		public int errorCode;
		/**
		 * Http返回的msg
		 */
		public String msg;

		public ErrorCode(int connectionId, int errorCode, String msg) {
			this.connectionId = connectionId;
			this.errorCode = errorCode;
			this.msg = msg;
		}
		public ErrorCode(){}
	}
}
