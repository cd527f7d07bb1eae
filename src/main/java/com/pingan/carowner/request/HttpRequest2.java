package com.pingan.carowner.request;

import android.content.Context;

/**
 * 违章查询、订单提交等请求的基类：地址和应答处理由子类给出，字段用 setParams 放入。
 */
public abstract class HttpRequest2 extends HttpRequest {

	public HttpRequest2(Context context) {
		super(context);
	}

	/** 设置地址和表单字段 */
	public void init(String url, com.loopj.android.http.RequestParams params) {
		setUrl(url);
		setParams(params);
	}

	/** 同 init */
	public void prepare(String url, com.loopj.android.http.RequestParams params) {
		init(url, params);
	}
}
