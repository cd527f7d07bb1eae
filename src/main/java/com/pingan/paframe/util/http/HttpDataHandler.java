package com.pingan.paframe.util.http;

/**
 * 接收请求结果：state 0 为成功，否则为错误码.
 */
public interface HttpDataHandler {

	void response(int state, Object obj, int urlId, int conId);
}
