package com.pingan.carowner.request;

import android.content.Context;

/**
 * 服务开关状态请求的基类：地址和应答处理由子类给出，字段用 setParams 放入。
 */
public abstract class RequestCallback extends HttpRequest {

	public RequestCallback(Context context) {
		super(context);
	}
}
