package com.pingan.carowner.request;

import android.content.Context;

/**
 * 首页动态栏目请求的基类：地址和应答处理由子类给出，字段用 setParams 放入。
 */
public abstract class DynamicRequest extends HttpRequest {

	public DynamicRequest(Context context) {
		super(context);
	}
}
