package com.pingan.carowner.lib.util;

import android.app.Activity;

import com.pingan.carowner.util.IntentHelper;

/**
 * 底部菜单跳转（见 {@link IntentHelper#onMenuClick(Activity, int, int)}）：从当前菜单 currentType 切到 menuType。
 */
public class PushHelperUtil {

	public static void openPushHelper(Activity activity, int currentType, int menuType) {
		IntentHelper.onMenuClick(activity, currentType, menuType);
	}
}
