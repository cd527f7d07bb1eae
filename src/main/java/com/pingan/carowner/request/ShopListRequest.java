package com.pingan.carowner.request;

import android.content.Context;

/**
 * 附近修理厂列表请求的基类：地址和应答处理由子类给出，字段用 setParams 放入。
 */
public abstract class ShopListRequest extends HttpRequest {

	public ShopListRequest(Context context) {
		super(context);
	}
}
