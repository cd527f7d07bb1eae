package com.pingan.carowner.request;

import android.content.Context;

/**
 * 附近门店列表请求的基类：地址和应答处理由子类给出，字段用 setParams 放入。
 */
public abstract class StoreListRequest extends HttpRequest {

	public StoreListRequest(Context context) {
		super(context);
	}
}
