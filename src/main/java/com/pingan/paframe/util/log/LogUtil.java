package com.pingan.paframe.util.log;

/**
 * 调试日志.
 */
public class LogUtil {

	public static void log(String tag, String msg) {
		PALog.d(tag, msg);
	}
}
