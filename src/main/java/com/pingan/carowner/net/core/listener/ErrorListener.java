package com.pingan.carowner.net.core.listener;

/**
 * 请求出错时的回调：服务端返回的错误码和提示，或网络错误。
 */
public interface ErrorListener {

	void onErrorCodeListener(ErrorInfo error);

	/**
	 * 一次请求的错误：code 为服务端错误码（网络错误时为 -1），message 为给用户看的提示
	 */
	class ErrorInfo {
		public int code;
		public String message;

		public ErrorInfo() {
		}

		public ErrorInfo(int code, String message) {
			this.code = code;
			this.message = message;
		}

		@Override
		public String toString() {
			return "ErrorInfo[code=" + code + ", message=" + message + "]";
		}
	}

	/**
	 * 列表类请求的错误
	 */
	class RequestError extends ErrorInfo {
		public RequestError() {
		}

		public RequestError(int code, String message) {
			super(code, message);
		}
	}
}
