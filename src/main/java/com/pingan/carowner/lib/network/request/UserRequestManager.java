package com.pingan.carowner.lib.network.request;

import com.pingan.carowner.lib.net.request.RequestManager;

/**
 * 用户相关请求的入口：即共用的 {@link RequestManager}。
 */
public class UserRequestManager {

	public static RequestManager getInstance() {
		return RequestManager.getInstance();
	}
}
