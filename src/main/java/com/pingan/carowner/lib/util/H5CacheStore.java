package com.pingan.carowner.lib.util;

import java.util.Properties;

import com.pingan.carowner.util.PropertiesUtil;

/**
 * H5 页面文件在存储卡上的缓存索引（即 util.PropertiesUtil 的 setting_h5cache.properties）：键为地址的 MD5，值为文件名。
 */
public class H5CacheStore extends PropertiesUtil {
	/** 缓存文件目录 */
	public static final String CACHE_DIR = PropertiesUtil.path_h5cache_path;

	public H5CacheStore(String filename) {
		super(filename);
	}

	public Properties getCacheMap() {
		return getProperties();
	}

	public void put(String key, String value) {
		setProperties(key, value);
	}
}
