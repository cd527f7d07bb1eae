package com.pingan.carowner.lib.extra.http;

/**
 * 表单字段（即 loopj RequestParams）。
 */
public class RequestParams extends com.loopj.android.http.RequestParams {

	public RequestParams() {
		super();
	}
}
