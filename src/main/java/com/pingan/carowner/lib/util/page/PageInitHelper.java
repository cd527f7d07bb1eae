package com.pingan.carowner.lib.util.page;

import android.app.Activity;

import com.tendcloud.tenddata.TCAgent;

/**
 * 首页内容初始化完成：记下首页的页面访问。
 */
public class PageInitHelper {

	public static void init(Activity activity) {
		if (activity != null) {
			TCAgent.onPageStart(activity, "首页");
		}
	}
}
