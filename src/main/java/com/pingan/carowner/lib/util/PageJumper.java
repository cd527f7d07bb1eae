package com.pingan.carowner.lib.util;

import android.app.Activity;
import android.content.Context;

import com.pingan.carowner.fragments.MainFragementClickTools;

/**
 * 打开消息/公告里的链接：网页地址开网页，native:// 地址开对应的原生页面。
 */
public class PageJumper {
	private final Activity activity;

	public PageJumper(Activity activity) {
		this.activity = activity;
	}

	/** msgType 为消息类型，只用于日志 */
	public void jump(Context context, String url, int msgType) {
		LogUtil.d("PageJumper", "jump type=" + msgType + " url=" + url);
		if (activity == null || url == null || url.length() == 0) {
			return;
		}
		MainFragementClickTools.JumpToWebOrNative(activity, url);
	}

	public void skip(Context context, String url, int msgType) {
		jump(context, url, msgType);
	}
}
