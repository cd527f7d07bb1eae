package com.pingan.carowner.oneacount.core;

import android.util.SparseArray;

/**
 * 一账通登录的错误提示：服务器随错误号返回的提示文字，按错误号保存；没有时为 "-1"。
 */
public class OneAccountErrorUtil {

	private static final SparseArray<String> MESSAGES = new SparseArray<String>();

	public static synchronized void putErrorMessage(int errorNo, String message) {
		if (message != null && message.length() > 0) {
			MESSAGES.put(errorNo, message);
		}
	}

	public static synchronized String getErrorMessage(int errorNo) {
		String msg = MESSAGES.get(errorNo);
		return msg == null ? "-1" : msg;
	}
}
