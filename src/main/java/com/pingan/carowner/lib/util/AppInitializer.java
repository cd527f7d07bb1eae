package com.pingan.carowner.lib.util;

import android.content.Context;

import com.pingan.carowner.lib.db.DbManager;
import com.pingan.carowner.lib.net.request.RequestManager;

/**
 * 应用启动时初始化公共组件：会话工具的 Context、本地数据库、网络请求客户端。
 */
public class AppInitializer {
	private static AppInitializer instance;
	private boolean initialized;

	public static synchronized AppInitializer getInstance() {
		if (instance == null) {
			instance = new AppInitializer();
		}
		return instance;
	}

	public synchronized void init(Context context) {
		if (initialized) {
			return;
		}
		BitmapLoader.init(context);
		DbManager.init(context);
		RequestManager.init();
		initialized = true;
	}

	public boolean isInitialized() {
		return initialized;
	}
}
