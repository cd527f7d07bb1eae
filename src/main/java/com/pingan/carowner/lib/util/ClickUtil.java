package com.pingan.carowner.lib.util;

/**
 * 防重复点击，同 {@link ClickGuard}。
 */
public class ClickUtil {

	public static boolean isFastClick() {
		return ClickGuard.getInstance().isFastClick();
	}

	public static boolean isFastDoubleClick() {
		return ClickGuard.getInstance().isFastClick();
	}
}
