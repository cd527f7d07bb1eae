package com.pingan.carowner.util;

import com.pingan.carowner.lib.util.ClickGuard;

/**
 * 防止连续点击。
 */
public class CommonUtils {

	public static boolean isFastDoubleClick() {
		return ClickGuard.getInstance().isFastDoubleClick();
	}
}
