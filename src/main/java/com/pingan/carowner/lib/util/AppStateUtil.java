package com.pingan.carowner.lib.util;

/**
 * 应用公共组件是否已初始化（见 {@link AppInitializer}）。
 */
public class AppStateUtil {

	public static boolean isInitialized() {
		return AppInitializer.getInstance().isInitialized();
	}
}
