package com.pingan.carowner.cache;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.util.LogUtil;

import java.io.File;

/**
 * 应用在 SD 卡上的目录（carowner 下的下载、上传、图片缓存），启动时建好。
 */
public class CacheManager {

	private static final CacheManager INSTANCE = new CacheManager();

	public static CacheManager getInstance() {
		return INSTANCE;
	}

	public void init() {
		File root = new File(Constants.SDCARD_PATH);
		File[] dirs = { root, new File(root, Constants.DOWNLOAD_PATH), new File(root, "upload"),
				ImageCache.getCacheDir() };
		for (File dir : dirs) {
			if (!dir.exists() && !dir.mkdirs()) {
				LogUtil.w("CacheManager", "cannot create " + dir);
			}
		}
	}
}
