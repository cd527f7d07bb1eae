package com.pingan.carowner.request;

import android.content.Context;

/**
 * 服务券列表请求的基类：地址和应答处理由子类给出，字段用 setParams 放入。
 */
public abstract class ParamsRequest extends HttpRequest {

	public ParamsRequest(Context context) {
		super(context);
	}
}
